/*
 * Two static helpers for the screens. One asks the connectivity service whether there is a
 * connected active network. The other wipes the FastSave session and restarts at sign-in.
 */
package com.selveno.callaplumber_u.utills;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selveno.callaplumber_u.activity.LoginActivity_;
import com.selveno.callaplumber_u.custom.FastSave;

public class Utility {

    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // When there is no active network the call returns null, which counts as offline; the &&
        // skips isConnected in that case.
        return info != null && info.isConnected();
    }

    /**
     * Ends the session and opens sign-in as a new task, so no signed-in screen stays behind it.
     */
    public static void doLogout(Context context) {
        FastSave.getInstance().clear();
        Intent intent = new Intent(context, LoginActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
