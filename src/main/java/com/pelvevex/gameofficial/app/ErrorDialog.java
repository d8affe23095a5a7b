/*
 * Reorders its arguments for AppHelper.showErrorDialog and shows the dialog at once from the
 * constructor; the object keeps no state.
 */
package com.pelvevex.gameofficial.app;

import android.app.Activity;

import com.pelvevex.gameofficial.AppHelper;

/**
 * Shows an error dialog; finish true closes the activity on confirm.
 */
public class ErrorDialog {

    public ErrorDialog(Activity activity, boolean cancel, boolean finish, String message) {
        AppHelper.showErrorDialog(activity, message, cancel, finish);
    }
}
