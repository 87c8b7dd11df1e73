package com.selveno.callaplumber_u.utills;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The screens' handle on the app's preferences file; the session itself is read through FastSave.
 */
public class VPreferences {

    private final SharedPreferences preferences;

    public VPreferences(Context context) {
        // Private mode keeps the preferences file to this app alone.
        preferences = context.getSharedPreferences(Constant.PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
