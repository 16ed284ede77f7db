/*
 * Gathers the app's shared helpers: the backend address, counters that rotate through the banner
 * and video lists of Application, a network check, one progress dialog shared by every request,
 * and alert messages. A caller shows the dialog before a request, and ApiCallback dismisses it
 * when the answer or the failure arrives. Only one dialog is tracked at a time.
 */
package com.normelor.ambspinearn.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

import com.normelor.ambspinearn.Application;
import com.normelor.ambspinearn.R;
import com.normelor.ambspinearn.activity.FullAddScreenActivity;

public class Constant {

    // The backend; by default the stand-in (stubs/server) on this machine, set with -Dbase_url
    public static String BASE_URL = System.getProperty("base_url", "http://127.0.0.1:8080/");

    public static int FULLADCOUNTER = 0;
    /**
     * Index of the next banner unit id to hand out; setCounter advances it and wraps it back to 0.
     */
    public static int lastAdShowID = 0;
    public static int lastVideoAdShowID = 0;

    private static ProgressDialog progressDialog;

    public static void setCounter() {
        // Steps to the next banner id and wraps at the end. With 3 banners it goes 1, 2, 0; with
        // an empty list it stays at 0.
        lastAdShowID++;
        if (lastAdShowID >= Application.adsItemBanner.size()) {
            lastAdShowID = 0;
        }
    }

    public static void setVideoCounter() {
        // Same wrap for video ids: with 2 ids, one step from 0 gives 1 and the next step gives 0.
        lastVideoAdShowID++;
        if (lastVideoAdShowID >= Application.adsVideo.size()) {
            lastVideoAdShowID = 0;
        }
    }

    public static boolean checkNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means there is no connection at all, so it counts as offline.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showDialog(Context context) {
        // The earlier dialog is closed first, so a still-showing dialog is not lost when the
        // single static reference is overwritten.
        dismissDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The reference is cleared even when the dialog was not showing, so a second dismiss does
        // nothing.
        progressDialog = null;
    }

    public static void InternetError(Context context) {
        showMessage(context, context.getString(R.string.no_internet));
    }

    public static void showMessage(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.ok), null)
                .show();
    }

    // Opens the in-house full-screen ad when the server gave apps for it
    public static void ShowFullScreenAds(Activity activity, int adsRequest) {
        // Nothing starts when the server gave no apps.
        if (Application.fullAddScreenArrayList != null && Application.fullAddScreenArrayList.size() > 0) {
            activity.startActivity(new Intent(activity, FullAddScreenActivity.class));
        }
    }
}
