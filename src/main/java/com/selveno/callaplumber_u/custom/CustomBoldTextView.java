/*
 * A text view that always draws with the mon_med.otf asset font. Any call to setTypeface(Typeface)
 * swaps the requested typeface for that one.
 */
package com.selveno.callaplumber_u.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomBoldTextView extends AppCompatTextView {

    public CustomBoldTextView(Context context) {
        super(context);
    }

    public CustomBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTypeface(Typeface tf) {
        // The tf argument is dropped. FontCache reads the asset only on its first request, so
        // every later call shares one Typeface object.
        super.setTypeface(FontCache.getFont(getContext(), "mon_med.otf"));
    }
}
