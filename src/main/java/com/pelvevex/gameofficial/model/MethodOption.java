/*
 * Immutable id and name pair for spinner rows: adapters display the name through toString, while
 * code that needs the choice reads getId.
 */
package com.pelvevex.gameofficial.model;

/**
 * An id with its display name; toString gives the name, so adapters show it.
 */
public class MethodOption {

    private final int id;
    private final String name;

    public MethodOption(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
