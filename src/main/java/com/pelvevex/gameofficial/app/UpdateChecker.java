/*
 * Runs a one-off version check when constructed: a GET to the version page, then a comparison of
 * its version string with AppHelper's versionName. A mismatch shows the server's message through
 * ErrorDialog. Matching versions, bad replies and network failures show nothing.
 */
package com.pelvevex.gameofficial.app;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvevex.gameofficial.AppHelper;
import com.pelvevex.gameofficial.helper.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for the current app version. When it differs from this build's versionName, the
 * server's message shows in a dialog that can't be cancelled and closes the screen on confirm.
 */
public class UpdateChecker {

    public UpdateChecker(final Activity activity) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://backend.example/api/v1/app_version.php", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The comparison is plain string equality, so "1.0" against "1.0.0"
                            // counts as a mismatch; no older-or-newer ordering is checked.
                            if (!response.getString("version").equals(AppHelper.getInstance(activity).getVersionName())) {
                                new ErrorDialog(activity, false, true, response.getString("message"));
                            }
                        } catch (JSONException e) {
                            // A reply without version, or a mismatch whose reply has no message,
                            // throws here and no dialog appears.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed check says nothing; the app stays usable.
                        error.printStackTrace();
                    }
                });
        RequestManager.getInstance(activity).addToRequestQueue(request);
    }
}
