package com.onesignal;

/**
 * Result callback type named only in the signature of com.onesignal.f3.j.a_2.
 */
public interface x1 {
}
