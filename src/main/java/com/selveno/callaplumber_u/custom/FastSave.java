/*
 * Keeps string values in one private SharedPreferences file named by Constant.PREFERENCE_NAME,
 * reached through a single static instance. init must run before getInstance, which otherwise
 * throws FastException, and calling init again replaces the instance.
 */
package com.selveno.callaplumber_u.custom;

import android.content.Context;
import android.content.SharedPreferences;

import com.selveno.callaplumber_u.utills.Constant;

/**
 * The session and the booking choices, kept as strings in the app's preferences file.
 */
public class FastSave {

    private static FastSave instance;
    private final SharedPreferences preferences;

    private FastSave(Context context) {
        preferences = context.getSharedPreferences(Constant.PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new FastSave(context);
    }

    public static FastSave getInstance() {
        if (instance == null) {
            throw new FastException("FastSave is not initialized; call FastSave.init(context) first");
        }
        return instance;
    }

    /**
     * A key that was never saved, or was wiped by clear, reads as an empty string and never as
     * null.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void saveString(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // following getString already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
