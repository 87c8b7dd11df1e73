/*
 * Writes info-level messages to logcat under one fixed tag.
 */
package com.selveno.callaplumber_u.utills;

import android.util.Log;

public class VLogger {

    private static final String TAG = "VLogger";

    public static void infoLog(String message) {
        Log.i(TAG, message);
    }
}
