/*
 * Gathers small UI helpers. Static methods show a SweetAlert error or success dialog, or a short
 * toast. A lazily created single instance keeps a context that getVersionName uses to read the
 * app's version name. The two dialog methods differ only in the dialog type they build.
 */
package com.pelvevex.gameofficial;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class AppHelper {

    private static AppHelper instance;
    /**
     * Static, so the context passed to the first getInstance call is the one every later use of
     * the instance reads.
     */
    private static Context context;

    private AppHelper(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that two threads cannot both see a null instance and build two. Later calls
     * return the first instance and ignore their context argument.
     */
    public static synchronized AppHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AppHelper(context);
        }
        return instance;
    }

    /**
     * When finish is true, the confirm button also finishes the context, which is cast to
     * Activity, so callers must then pass an Activity. The cancel flag sets whether the dialog can
     * be cancelled without pressing confirm.
     */
    public static void showErrorDialog(final Context context, String message, boolean cancel, final boolean finish){
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
        sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        sweetAlertDialog.setTitleText(" ");
        sweetAlertDialog.setContentText(message);
        sweetAlertDialog.setCancelable(cancel);
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                if(finish){
                    ((Activity)context).finish();
                }

            }
        });
        sweetAlertDialog.show();
    }

    /**
     * Same steps as showErrorDialog, with the success dialog type.
     */
    public static void showSuccessDialog(final Context context, String message, boolean cancel, final boolean finish){
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
        sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        sweetAlertDialog.setTitleText(" ");
        sweetAlertDialog.setContentText(message);
        sweetAlertDialog.setCancelable(cancel);
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                if(finish){
                    ((Activity)context).finish();
                }

            }
        });
        sweetAlertDialog.show();
    }

    public static void showToast(Context context, String message){
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public String getVersionName() {
        PackageInfo pinfo = null;
        try {
            // Flag 0 asks only for the basic package info, which already includes versionName.
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pinfo.versionName;
    }

}
