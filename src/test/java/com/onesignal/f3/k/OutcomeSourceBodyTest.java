/*
 * Builds a body from a list holding n1 and an empty list, passes a list holding m1 to c, then
 * appends n2. The assertions expect e() to list n1 and n2 under notification_ids and m1 under
 * in_app_message_ids.
 */
package com.onesignal.f3.k;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class OutcomeSourceBodyTest {

    @Test
    public void bodyGivesBothIdListsAndShowsLaterEdits() throws JSONException {
        JSONArray notificationIds = new JSONArray().put("n1");
        d body = new d(notificationIds, new JSONArray());
        body.c(new JSONArray().put("m1"));
        notificationIds.put("n2");

        JSONObject json = body.e();
        assertEquals("[\"n1\",\"n2\"]", json.getJSONArray("notification_ids").toString());
        assertEquals("[\"m1\"]", json.getJSONArray("in_app_message_ids").toString());
    }
}
