/*
 * Sends a withdrawal request built from three text fields. A tap on submit runs submitWithdraw,
 * which trims the fields and stops with a toast at the first empty one. Otherwise it shows the
 * progress dialog and queues a POST on the shared Volley queue. The stored username and hash, the
 * three values and the WI_TYPE extra go out as form fields. The JSON reply's error flag then picks
 * a success or error dialog with the server's message.
 */
package com.pelvevex.gameofficial.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pelvevex.gameofficial.AppHelper;
import com.pelvevex.gameofficial.R;
import com.pelvevex.gameofficial.app.TitleBar;
import com.pelvevex.gameofficial.helper.RequestManager;
import com.pelvevex.gameofficial.helper.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Withdrawal form; the WI_TYPE extra says which balance it draws on and is sent as type.
 */
public class Withdraw extends AppCompatActivity {

    /**
     * Bound once in onCreate; submitWithdraw reads them again on every tap.
     */
    private EditText amount, method, account;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        new TitleBar(this, "Withdraw");

        amount = findViewById(R.id.amount);
        method = findViewById(R.id.method);
        account = findViewById(R.id.account);
        // One dialog is reused for every submit, and each reply path dismisses it before doing
        // anything else.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        findViewById(R.id.submit_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitWithdraw();
            }
        });
    }

    private void submitWithdraw() {
        // The trimmed values are captured as finals, so getParams sends exactly what was checked
        // even if the fields change while the request waits.
        final String w_amount = amount.getText().toString().trim();
        final String w_method = method.getText().toString().trim();
        final String w_account = account.getText().toString().trim();

        // Checks run in field order and stop at the first empty one.
        String[][] fields = {{w_amount, "Amount"}, {w_method, "Method"}, {w_account, "Account"}};
        for (String[] field : fields) {
            if (field[0].isEmpty()) {
                Toast.makeText(this, field[1] + " is empty!", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/api/v1/withdraw.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Only a false error flag counts as success; a reply missing error or
                            // message throws JSONException and ends in the toast below.
                            if (!obj.getBoolean("error")) {
                                AppHelper.showSuccessDialog(Withdraw.this, obj.getString("message"), false, true);
                            } else {
                                // In ErrorDialog's argument order these flags are cancel true and
                                // finish false, so the form stays open for another try.
                                AppHelper.showErrorDialog(Withdraw.this, obj.getString("message"), true, false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Withdraw.this, "Something Went Wrong!" + e, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(Withdraw.this, "Something Went Wrong!" + error, Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", SessionManager.getInstance(Withdraw.this).getUsername());
                params.put("hash", SessionManager.getInstance(Withdraw.this).getHash());
                params.put("amount", w_amount);
                params.put("method", w_method);
                params.put("account", w_account);
                params.put("type", getIntent().getStringExtra("WI_TYPE"));
                return params;
            }
        };
        // The request runs on the app-wide queue from RequestManager, so its host rewriting
        // applies here too.
        RequestManager.getInstance(this).addToRequestQueue(stringRequest);
    }
}
