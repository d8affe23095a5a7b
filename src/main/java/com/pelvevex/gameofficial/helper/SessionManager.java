/*
 * Keeps the member's session in the private "session" preferences file and reads it afresh on
 * every call, so the object caches no values. The constructor is private, so callers go through
 * getInstance, which rebinds the singleton to the caller's application context each time.
 */
package com.pelvevex.gameofficial.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pelvevex.gameofficial.activity.LoginActivity;

/**
 * Singleton that keeps the member's session (id, username, hash, login flag) in SharedPreferences.
 */
public class SessionManager {

    private static final String PREFS = "session";
    private static SessionManager instance;
    /**
     * The application context of the latest getInstance call.
     */
    private Context context;

    private SessionManager() {
    }

    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SessionManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Stores all four values and returns the login flag, so false means the user is not logged in.
     */
    public boolean userLogin(int id, String username, String hash, boolean login) {
        preferences().edit()
                .putInt("id", id)
                .putString("username", username)
                .putString("hash", hash)
                .putBoolean("login", login)
                .apply();
        return login;
    }

    /**
     * False when nothing is stored or after logout's clear.
     */
    public boolean isLoggedIn() {
        return preferences().getBoolean("login", false);
    }

    public String getUsername() {
        // null until a login stores one; the loaders send it as-is in their requests.
        return preferences().getString("username", null);
    }

    public String getHash() {
        return preferences().getString("hash", null);
    }

    /**
     * Clears the session and opens the login screen as a new task, so back cannot return.
     */
    public void logout() {
        // apply writes to disk in the background, but later reads in this process already see the
        // cleared values.
        preferences().edit().clear().apply();
        // NEW_TASK is needed because context is an application context, not an activity.
        context.startActivity(new Intent(context, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
