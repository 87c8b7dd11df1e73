/*
 * A text view locked to the mon_med.otf asset font. setTypeface(Typeface) applies that font
 * whatever typeface it is given.
 */
package com.selveno.callaplumber_u.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTypeface(Typeface tf) {
        // The argument tf is never used. The font comes from FontCache, which opens the asset file
        // only on the first request for this name.
        super.setTypeface(FontCache.getFont(getContext(), "mon_med.otf"));
    }
}
