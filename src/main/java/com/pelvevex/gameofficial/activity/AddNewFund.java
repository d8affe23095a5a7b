/*
 * Lets a logged-in user report a deposit. The method name and account number arrive as intent
 * extras and are shown as text. The user enters an amount, an account and a transaction number.
 * Submit checks them and posts everything, plus the session username and hash, to the deposit
 * endpoint. The server's JSON reply picks either a success dialog that closes the screen or an
 * error dialog that keeps it open.
 */
package com.pelvevex.gameofficial.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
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

public class AddNewFund extends AppCompatActivity {

    private EditText amount, account, trx;
    private ProgressDialog progressDialog;

    /**
     * Set once from the intent in onCreate and sent as ac_method and ac_number; getStringExtra
     * yields null if the caller left an extra out.
     */
    private String methodName, methodNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fund);
        new TitleBar(this, "Add Fund");

        methodName = getIntent().getStringExtra("D_NAME");
        methodNumber = getIntent().getStringExtra("D_ACCOUNT");

        TextView accountName = findViewById(R.id.d_name);
        TextView accountNumber = findViewById(R.id.d_account);
        accountName.setText(methodName);
        accountNumber.setText(methodNumber);

        amount = findViewById(R.id.amount);
        account = findViewById(R.id.name);
        trx = findViewById(R.id.trx_number);
        // One dialog is built here and reused by every submission; it is shown before the request
        // and dismissed in both callbacks.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        findViewById(R.id.submit_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDeposit();
            }
        });

    }

    /**
     * Reads the three fields once, trimmed, and checks them in order, so only the first empty one
     * gets a toast and nothing is sent. For example, amount "100" with an empty account reports
     * "Account is empty!".
     */
    private void submitDeposit() {
        final String d_amount = amount.getText().toString().trim();
        final String d_account = account.getText().toString().trim();
        final String d_trx = trx.getText().toString().trim();

        if (d_amount.isEmpty()) {
            Toast.makeText(this, "Amount is empty!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (d_account.isEmpty()) {
            Toast.makeText(this, "Account is empty!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (d_trx.isEmpty()) {
            Toast.makeText(this, "Transaction is empty!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Shown only after all checks pass, so a failed check never leaves the dialog up.
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/api/v1/deposit_new.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so the dialog closes whether or not the body
                        // parses.
                        progressDialog.dismiss();
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (!obj.getBoolean("error")) {
                                // On success the dialog cannot be cancelled and finish is true, so
                                // confirming closes this screen. On error the dialog can be
                                // cancelled and the screen stays open for a retry.
                                AppHelper.showSuccessDialog(AddNewFund.this, obj.getString("message"), false, true);
                            } else {
                                AppHelper.showErrorDialog(AddNewFund.this, obj.getString("message"), true, false);
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON, or lacks error or message, is reported
                            // like a failed request.
                            e.printStackTrace();
                            Toast.makeText(AddNewFund.this, "Something Went Wrong!" + e, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(AddNewFund.this, "Something Went Wrong!" + error, Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("username", SessionManager.getInstance(AddNewFund.this).getUsername());
                params.put("hash", SessionManager.getInstance(AddNewFund.this).getHash());
                params.put("amount", d_amount);
                params.put("account", d_account);
                params.put("trx", d_trx);
                params.put("ac_number", methodNumber);
                params.put("ac_method", methodName);

                return params;
            }
        };
        RequestManager.getInstance(this).addToRequestQueue(stringRequest);
    }
}
