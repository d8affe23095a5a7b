/*
 * Runs the login screen. A logged-in user goes straight to the main container. Otherwise the
 * screen checks for updates, validates the username and password fields, and posts them to the
 * login endpoint. A successful reply is stored through SessionManager.userLogin, and only if that
 * returns true does the main container open with this task cleared. Empty fields shake, one link
 * opens sign-up and another opens a web page, and an extra from sign-up shows an account-created
 * note.
 */
package com.pelvevex.gameofficial.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelvevex.gameofficial.ContainerMain;
import com.pelvevex.gameofficial.R;
import com.pelvevex.gameofficial.app.ErrorDialog;
import com.pelvevex.gameofficial.app.UpdateChecker;
import com.pelvevex.gameofficial.helper.RequestManager;
import com.pelvevex.gameofficial.helper.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText userNameInput;
    private EditText passwordInput;

    private TextView loginButton;
    private ProgressDialog progressDialog;

    /**
     * Sends the trimmed values; the dialog is dismissed first thing in both callbacks, so it
     * closes whatever the reply.
     */
    private void login() {
        final String usernameString = userNameInput.getText().toString().trim();
        final String passwordString = passwordInput.getText().toString().trim();
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, "https://backend.example/api/v1/user_login.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {

                            JSONObject obj = new JSONObject(response);
                            if (!obj.getBoolean("error")) {
                                // Stores the id, username, hash and login flag from the reply; if
                                // userLogin returns false, the user stays here with no message.
                                if (SessionManager.getInstance(getApplicationContext())
                                        .userLogin(obj.getInt("id"), obj.getString("username"), obj.getString("hash"), obj.getBoolean("login"))) {
                                    startActivity(new Intent(getApplicationContext(), ContainerMain.class));
                                    // finishAffinity drops this screen and any below it, so back
                                    // from the main container does not return to login.
                                    finishAffinity();
                                }

                            } else {
                                // When error is true, the server's message is shown and the user
                                // can try again.
                                showErrorMessage(obj.getString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not JSON, or lacks a needed key, lands here, and the
                            // parser's message is shown.
                            new ErrorDialog(LoginActivity.this, true, false, e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // Network and HTTP failures only produce a short toast with the Volley
                        // message.
                        Toast.makeText(LoginActivity.this, "Error09- " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", usernameString);
                params.put("password", passwordString);
                return params;
            }
        };
        RequestManager.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Shakes the field and sets an inline error when it is empty.
     */
    private boolean validateUserName() {
        String inputText = userNameInput.getText().toString().trim();
        if (inputText.isEmpty()) {
            userNameInput.startAnimation(createShakeAnimation());
            userNameInput.setError("User Name is Empty!");
            return false;
        } else {
            userNameInput.setError(null);
            return true;
        }
    }

    /**
     * Unlike the username check, an empty password only shakes the field; no error text is set.
     */
    private boolean validatePassword() {
        String inputText = passwordInput.getText().toString().trim();
        if (inputText.isEmpty()) {
            passwordInput.startAnimation(createShakeAnimation());
            return false;
        } else {
            passwordInput.setError(null);
            return true;
        }
    }


    @Override
    public void onClick(View v) {

        if (v == loginButton) {
            // both checks run so both fields get feedback
            if (validateUserName() & validatePassword()) {

                login();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);


        // If a session exists, none of the views below are wired up.
        if (SessionManager.getInstance(this).isLoggedIn()) {
            finish();
            startActivity(new Intent(this, ContainerMain.class));
        } else {
            
            // Runs only for logged-out users here; ContainerMain starts its own checker.
            new UpdateChecker(this);
            
            userNameInput = findViewById(R.id.loginUserNameInput);
            passwordInput = findViewById(R.id.loginPassInput);
            loginButton = findViewById(R.id.loginSign);
            TextView signUpButton = findViewById(R.id.createSign);
            // Hidden until the AC_OK extra checked below says an account was just created.
            TextView accountCreatedMessage = findViewById(R.id.msgLayout);

            signUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(LoginActivity.this, CreateAccount.class));
                }
            });

            loginButton.setOnClickListener(this);
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Login wait...");

            // The null check comes first because getStringExtra returns null when the extra is
            // absent, as on a normal launch.
            if (getIntent().getStringExtra("AC_OK") != null && getIntent().getStringExtra("AC_OK").equals("ok")) {

                accountCreatedMessage.setVisibility(View.VISIBLE);

            }

            findViewById(R.id.clubBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // MyWebView receives a page title and a URL as extras.
                    startActivity(new Intent(LoginActivity.this, MyWebView.class)
                            .putExtra("PAGE_NAME", "Club")
                            .putExtra("PAGE_URL", "https://backend.example/api/web/club/"));
                }
            });
        }

    }

    /**
     * Moves the view on x from 0 toward 10 px. CycleInterpolator(7) turns that into seven swings
     * in 500 ms, about 71 ms each, ranging from -10 to +10 px.
     */
    public TranslateAnimation createShakeAnimation() {
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(7));
        return shake;
    }

    public void showErrorMessage(String m) {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(" ")
                .setContentText(m)
                .show();
    }

}
