package com.onesignal.e3.f;

/**
 * Channel type named only in the signature of com.onesignal.f3.j.a_2.
 */
public class a_2 {
}
