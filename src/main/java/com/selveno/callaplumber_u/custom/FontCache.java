package com.selveno.callaplumber_u.custom;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from the assets folder, each loaded once per file name.
 */
public class FontCache {

    /**
     * A plain HashMap with no locking, shared by every caller for the whole process.
     */
    private static final Map<String, Typeface> fonts = new HashMap<>();

    public static Typeface getFont(Context context, String name) {
        Typeface typeface = fonts.get(name);
        // On a miss the font is read from the app's assets and stored under the same name, so the
        // next call for that name skips the load.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), name);
            fonts.put(name, typeface);
        }
        return typeface;
    }
}
