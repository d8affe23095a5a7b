/*
 * Holds two JSON arrays of ids and turns them into one JSON object. The no-argument constructor
 * starts both arrays empty, the setters replace a whole array at once, and e() writes both arrays
 * under fixed snake_case keys.
 */
package com.onesignal.f3.k;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class d {

    private JSONArray notificationIds;
    private JSONArray inAppMessageIds;

    public d() {
        this(new JSONArray(), new JSONArray());
    }

    public d(JSONArray notificationIds, JSONArray inAppMessageIds) {
        this.notificationIds = notificationIds;
        this.inAppMessageIds = inAppMessageIds;
    }

    // in-app message ids
    public JSONArray a() {
        // Returns the held array itself, so adding to it changes what e() writes later.
        return inAppMessageIds;
    }

    // notification ids
    public JSONArray b() {
        return notificationIds;
    }

    public void c(JSONArray inAppMessageIds) {
        this.inAppMessageIds = inAppMessageIds;
    }

    public void d(JSONArray notificationIds) {
        this.notificationIds = notificationIds;
    }

    /**
     * Builds a new object on each call, with notification_ids and in_app_message_ids as the JSON
     * keys for the two fields.
     */
    public JSONObject e() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("notification_ids", this.notificationIds);
        jsonObject.put("in_app_message_ids", this.inAppMessageIds);
        return jsonObject;
    }

    @Override
    public String toString() {
        return "OSOutcomeSourceBody{" +
                "notificationIds=" + notificationIds +
                ", inAppMessagesIds=" + inAppMessageIds +
                '}';
    }
}
