/*
 * Shows the deposit methods and opens AddNewFund for the one tapped. onCreateView returns the
 * ListView at once and queues a GET. When the reply arrives, the names from its items array fill
 * the list, and a click listener is set that reads the same array by position. The tapped method's
 * name and account travel as the D_NAME and D_ACCOUNT extras.
 */
package com.pelvevex.gameofficial.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvevex.gameofficial.R;
import com.pelvevex.gameofficial.activity.AddNewFund;
import com.pelvevex.gameofficial.helper.RequestManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the payment methods by name; a tap opens the deposit form for that method.
 */
public class AddFundFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list layout's root must be a ListView, since it is cast and returned as the whole
        // fragment view.
        final ListView listView = (ListView) inflater.inflate(R.layout.list, container, false);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://backend.example/api/v1/deposit_methods.php", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Kept final so the click listener reads the same array that built the
                        // rows; a reply without items gives null and an empty list.
                        final JSONArray items = response.optJSONArray("items");
                        ArrayList<String> names = new ArrayList<>();
                        for (int i = 0; items != null && i < items.length(); i++) {
                            // optString gives an empty string for a method with no name, so every
                            // item still gets a row and positions stay aligned with items.
                            names.add(items.optJSONObject(i).optString("name"));
                        }
                        listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_1, names));
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // position indexes items directly because rows were added one per
                                // item in array order; tapping row 2 sends the name and account of
                                // items[2].
                                JSONObject method = items.optJSONObject(position);
                                startActivity(new Intent(getContext(), AddNewFund.class)
                                        .putExtra("D_NAME", method.optString("name"))
                                        .putExtra("D_ACCOUNT", method.optString("account")));
                            }
                        });
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(listView.getContext(), "Something Went Wrong!" + error, Toast.LENGTH_SHORT).show();
                    }
                });
        RequestManager.getInstance(inflater.getContext()).addToRequestQueue(request);
        return listView;
    }
}
