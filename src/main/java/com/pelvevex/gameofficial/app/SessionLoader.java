/*
 * Checks the stored session against the server once per construction. It posts the stored username
 * and hash, and the reply either refreshes all four session values or logs the member out. Logging
 * out clears the session and opens the login screen as a new task. A reply that isn't valid JSON,
 * or that lacks a key read before userLogin, leaves the stored session untouched.
 */
package com.pelvevex.gameofficial.app;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pelvevex.gameofficial.helper.RequestManager;
import com.pelvevex.gameofficial.helper.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reloads the stored session from the server; a session the server refuses is logged out.
 */
public class SessionLoader {

    public SessionLoader(final Activity activity) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://backend.example/api/v1/user_session.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // When error is true, the short-circuit skips userLogin and logs out
                            // at once. Otherwise the values are stored first, and a reply such as
                            // {"error":false,...,"login":false} makes userLogin return false, so
                            // the session it just stored is cleared.
                            if (obj.getBoolean("error") || !SessionManager.getInstance(activity)
                                    .userLogin(obj.getInt("id"), obj.getString("username"), obj.getString("hash"), obj.getBoolean("login"))) {
                                SessionManager.getInstance(activity).logout();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure leaves the session as it is.
                        error.printStackTrace();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", SessionManager.getInstance(activity).getUsername());
                params.put("hash", SessionManager.getInstance(activity).getHash());
                return params;
            }
        };
        RequestManager.getInstance(activity).addToRequestQueue(request);
    }
}
