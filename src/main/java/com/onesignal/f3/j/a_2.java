/*
 * Declares eight methods over b_2 event objects, lists of e3.f.a_2 objects and sets of strings;
 * one method takes a string, an int, a b_2 and an x1 callback together.
 */
package com.onesignal.f3.j;

import com.onesignal.x1;

import java.util.List;
import java.util.Set;

public interface a_2 {
    void a(com.onesignal.f3.k.b_2 outcomeEvent);
    List<com.onesignal.e3.f.a_2> b(String channelString, List<com.onesignal.e3.f.a_2> channels);
    void c(com.onesignal.f3.k.b_2 outcomeEvent);
    Set<String> d();
    List<com.onesignal.f3.k.b_2> e();
    void f(Set<String> outcomeNames);
    void g(com.onesignal.f3.k.b_2 outcomeEvent);
    void h(String outcomeName, int appId, com.onesignal.f3.k.b_2 outcomeEvent, x1 resultCallback);
}
