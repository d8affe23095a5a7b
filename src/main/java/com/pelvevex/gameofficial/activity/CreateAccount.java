/*
 * Runs sign-up. It loads the club list from the server into a spinner, checks the form fields, and
 * posts them as a registration. A session that already exists skips the screen and opens the main
 * container. Spinner position 0 is a placeholder with id 0, and selectedClubId follows the chosen
 * position, so registration stays blocked until a real club is picked. On success the login screen
 * opens with an extra that makes it show an account-created note.
 */
package com.pelvevex.gameofficial.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelvevex.gameofficial.ContainerMain;
import com.pelvevex.gameofficial.R;
import com.pelvevex.gameofficial.adapter.ClubAdapter;
import com.pelvevex.gameofficial.app.ErrorDialog;
import com.pelvevex.gameofficial.helper.RequestManager;
import com.pelvevex.gameofficial.helper.SessionManager;
import com.pelvevex.gameofficial.model.MethodOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateAccount extends AppCompatActivity implements View.OnClickListener {

    private Button signupButton;
    private ProgressDialog progressDialog;
    /**
     * Id of the club at the spinner's current position; 0 means the placeholder, which
     * validateClub rejects.
     */
    private int selectedClubId = 0;

    private EditText fullNameInput;
    private EditText mobileInput;
    private EditText referCodeInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private EditText userNameInput;
    private EditText emailInput;

    private Spinner clubSpinner;
    /**
     * Spinner position i is entry i of this list, since the adapter is built from it; entry 0 is
     * the placeholder added in onCreate.
     */
    private ArrayList<MethodOption> clubList;
    private ClubAdapter clubAdapter;

    /**
     * Each validate method below trims its field. An empty field gets an inline error and returns
     * false; otherwise the error is cleared and it returns true.
     */
    private boolean validateFullName() {
        String inputText = fullNameInput.getText().toString().trim();
        if (inputText.isEmpty()) {
            fullNameInput.setError("Full Name is Empty!");
            return false;
        } else {
            fullNameInput.setError(null);
            return true;
        }
    }

    private boolean validateMobile() {
        String inputText = mobileInput.getText().toString().trim();
        if (inputText.isEmpty()) {
            mobileInput.setError("Mobile is Empty!");
            return false;
        } else {
            mobileInput.setError(null);
            return true;
        }
    }

    private boolean validateReferCode() {
        String inputText = referCodeInput.getText().toString().trim();
        if (inputText.isEmpty()) {
            referCodeInput.setError("Refer Code is Empty!");
            return false;
        } else {
            referCodeInput.setError(null);
            return true;
        }
    }

    private boolean validateUserName() {
        String inputText = userNameInput.getText().toString().trim();
        if (inputText.isEmpty()) {
            userNameInput.setError("User Name is Empty!");
            return false;
        } else {
            userNameInput.setError(null);
            return true;
        }
    }

    private boolean validateEmail() {
        String inputText = emailInput.getText().toString().trim();
        if (inputText.isEmpty()) {
            emailInput.setError("Email is Empty!");
            return false;
        } else {
            emailInput.setError(null);
            return true;
        }
    }

    /**
     * Needs at least three characters after trimming: "ab" fails with "Password too small", while
     * "abc" passes.
     */
    private boolean validatePassword() {
        String inputText = passwordInput.getText().toString().trim();
        if (inputText.isEmpty()) {
            passwordInput.setError("Password is Empty!");
            return false;
        } else if (inputText.length() < 3) {
            passwordInput.setError("Password too small");
            return false;
        } else {
            passwordInput.setError(null);
            return true;
        }
    }

    /**
     * Compares trimmed values, so "abc " and "abc" match. An empty confirm field fails unless the
     * password is also empty, and validatePassword already rejects an empty password earlier in
     * the chain.
     */
    private boolean validatePasswordMatch() {
        String pass = passwordInput.getText().toString().trim();
        String cPass = confirmPasswordInput.getText().toString().trim();
        if (!pass.equals(cPass)) {
            confirmPasswordInput.setError("Password not matched!");
            return false;
        } else {
            confirmPasswordInput.setError(null);
            return true;
        }
    }

    /**
     * The only check without an input field; it reads the id set by the spinner listener and
     * reports failure with a toast.
     */
    private boolean validateClub(){
        if (selectedClubId == 0){
            Toast.makeText(this, "Select Your Club", Toast.LENGTH_SHORT).show();
            return false;
        }else {
            return true;
        }
    }


    @Override
    public void onClick(View v) {

        // Checks run in this order: full name, user name, mobile, email, club, refer code,
        // password, then password match.
        if (v == signupButton) {
            // stops at the first failing check
            if (!validateFullName() || !validateUserName() || !validateMobile() || !validateEmail()) {
                return;
            }
            if (!validateClub() || !validateReferCode() || !validatePassword() || !validatePasswordMatch()) {
                return;
            }
            registerAccount();
        }
    }

    /**
     * Reads every field again instead of reusing the validators' work, so the values sent are the
     * trimmed text at tap time.
     */
    private void registerAccount() {

        final String usernameString = userNameInput.getText().toString().trim();
        final String fullNameString = fullNameInput.getText().toString().trim();
        final String passwordString = passwordInput.getText().toString().trim();
        final String referCodeString = referCodeInput.getText().toString().trim();
        final String mobileString = mobileInput.getText().toString().trim();
        final String emailString = emailInput.getText().toString().trim();

        progressDialog.setMessage("Creating Account...");
        // The dialog is created in onCreate without a message, so the message is set here before
        // each show.
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/api/v1/register.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (!obj.getBoolean("error")) {
                                // AC_OK set to "ok" makes LoginActivity show its account-created
                                // message. finishAffinity clears this screen and those below it,
                                // so back does not return to the form.
                                startActivity(new Intent(CreateAccount.this, LoginActivity.class)
                                        .putExtra("AC_OK", "ok")
                                );
                                finishAffinity();

                            } else {
                                showErrorMessage(obj.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The exception text is appended to the message the user sees.
                            showErrorMessage("Something Went Wrong!" + e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // hide keeps the dialog object, and the next attempt shows it again.
                        progressDialog.hide();
                        new ErrorDialog(CreateAccount.this, true, false, "Something Went Wrong!" + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", usernameString);
                params.put("password", passwordString);
                params.put("fname", fullNameString);
                params.put("refer", referCodeString);
                params.put("mobile", mobileString);
                // The id picked in the spinner, sent as text, for example "3".
                params.put("club", String.valueOf(selectedClubId));
                params.put("email", emailString);
                return params;
            }
        };
        RequestManager.getInstance(this).addToRequestQueue(stringRequest);

    }

    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);

        // A logged-in user goes straight to the main container, and none of the fields or
        // listeners below are set up.
        if (SessionManager.getInstance(this).isLoggedIn()) {
            finish();
            startActivity(new Intent(this, ContainerMain.class));
        } else {

            clubSpinner = findViewById(R.id.clubSpinner);
            fullNameInput = findViewById(R.id.fNameInput);
            mobileInput = findViewById(R.id.mobileNoInput);
            userNameInput = findViewById(R.id.userNameInput);
            emailInput = findViewById(R.id.emailInput);
            passwordInput = findViewById(R.id.passInput);
            confirmPasswordInput = findViewById(R.id.passConfirmInput);
            referCodeInput = findViewById(R.id.referCodeInput);

            signupButton = findViewById(R.id.createSign);

            clubList = new ArrayList<>();
            // Added first so that position 0 exists before the server list arrives.
            clubList.add(new MethodOption(0, "Select Club"));

            // Maps the picked position back to its club id through clubList.
            clubSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    MethodOption option = clubList.get(position);
                    selectedClubId = option.getId();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // The response must hold an "items" array of objects, each with an int "id" and a
            // string "name".
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, "https://backend.example/api/v1/club_list.php", null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                JSONArray items = response.getJSONArray("items");

                                for (int i = 0; i < items.length(); i++) {

                                    JSONObject club = items.getJSONObject(i);

                                    int id = club.getInt("id");
                                    String name = club.getString("name");
                                    clubList.add(new MethodOption(id, name));

                                }
                            } catch (JSONException e) {
                                // If an entry is malformed the loop stops there, but clubs added
                                // before it stay, and the adapter is still set below.
                                e.printStackTrace();
                            }
                            // The adapter is built only here. Until the list arrives, or if the
                            // request fails, the spinner has no adapter and selectedClubId stays
                            // 0, which blocks registration.
                            clubAdapter = new ClubAdapter(CreateAccount.this, R.layout.single_spinner_row, clubList);
                            clubSpinner.setAdapter(clubAdapter);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure only a toast is shown; the club list is not requested
                            // again.
                            error.printStackTrace();
                            Toast.makeText(CreateAccount.this, "Batch Parse Failed -" + error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
            );
            RequestManager.getInstance(this).addToRequestQueue(jsonRequest);

            // Created before the button gets its listener, so registerAccount always finds a
            // dialog.
            progressDialog = new ProgressDialog(this);
            signupButton.setOnClickListener(this);
        }

    }

    /**
     * Shows the given text in an error dialog with a blank title; used for rejected sign-ups and
     * replies that fail to parse.
     */
    public void showErrorMessage(String m) {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(" ")
                .setContentText(m)
                .show();
    }
}
