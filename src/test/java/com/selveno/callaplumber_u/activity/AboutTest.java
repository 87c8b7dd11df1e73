package com.selveno.callaplumber_u.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.selveno.callaplumber_u.BuildConfig;
import com.selveno.callaplumber_u.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

/** The about page: the version, and the copyright that shows the year on a tap. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void showsVersionAndCopyrightYearOnTap() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        View root = about.getWindow().getDecorView();
        assertNotNull(find(root, "Version " + BuildConfig.VERSION_NAME));
        String copyright = about.getString(R.string.copy_right, Calendar.getInstance().get(Calendar.YEAR));
        View row = find(root, copyright);
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertEquals(copyright, ShadowToast.getTextOfLatestToast());
    }

    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }
}
