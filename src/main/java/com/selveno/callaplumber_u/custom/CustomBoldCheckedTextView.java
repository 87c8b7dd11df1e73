/*
 * A checked text view whose setTypeface ignores its argument and always applies the font that
 * FontCache loads for "mon_med.otf".
 */
package com.selveno.callaplumber_u.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckedTextView;

public class CustomBoldCheckedTextView extends AppCompatCheckedTextView {

    public CustomBoldCheckedTextView(Context context) {
        super(context);
    }

    public CustomBoldCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomBoldCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTypeface(Typeface tf) {
        // Any typeface passed in, null included, is discarded, so callers cannot change this
        // view's font.
        super.setTypeface(FontCache.getFont(getContext(), "mon_med.otf"));
    }
}
