/*
 * Fills a ListView from a history page. The constructor queues a POST carrying the stored username
 * and hash. When the reply arrives, each element of its items array becomes one line built from
 * the given keys, and the lines replace the list's adapter. Network failures only show a toast.
 */
package com.pelvevex.gameofficial.app;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pelvevex.gameofficial.helper.RequestManager;
import com.pelvevex.gameofficial.helper.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the member's session to a history page and lists each of its items as one line, made of the
 * given keys' values in order.
 */
public class HistoryLoader {

    /**
     * keys decides both which fields show and their order; with no keys every line is empty.
     */
    public HistoryLoader(final Context context, final ListView listView, String url, final String... keys) {
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ArrayList<String> lines = new ArrayList<>();
                        try {
                            // A reply without an items array throws here, so the list is set
                            // empty.
                            JSONArray items = new JSONObject(response).getJSONArray("items");
                            for (int i = 0; i < items.length(); i++) {
                                StringBuilder line = new StringBuilder();
                                for (String key : keys) {
                                    // The separator goes before every value but the first; for
                                    // keys amount and status and an item
                                    // {"amount":"500","status":"paid"} the line reads 500 | paid.
                                    line.append(line.length() == 0 ? "" : " | ").append(items.getJSONObject(i).getString(key));
                                }
                                lines.add(line.toString());
                            }
                        } catch (JSONException e) {
                            // A missing key in a later item stops the loop, but the lines already
                            // built are still shown.
                            e.printStackTrace();
                        }
                        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, lines));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, "Something Went Wrong!" + error, Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", SessionManager.getInstance(context).getUsername());
                params.put("hash", SessionManager.getInstance(context).getHash());
                return params;
            }
        };
        RequestManager.getInstance(context).addToRequestQueue(request);
    }
}
