package com.onesignal.f3.k;

/**
 * Outcome event type named only in the signature of com.onesignal.f3.j.a_2.
 */
public class b_2 {
}
