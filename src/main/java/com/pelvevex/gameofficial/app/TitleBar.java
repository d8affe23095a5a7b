/*
 * Sets the action bar title; the activity's theme must supply an action bar.
 */
package com.pelvevex.gameofficial.app;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Puts the title on the screen's action bar.
 */
public class TitleBar {

    public TitleBar(AppCompatActivity activity, String title) {
        activity.getSupportActionBar().setTitle(title);
    }
}
