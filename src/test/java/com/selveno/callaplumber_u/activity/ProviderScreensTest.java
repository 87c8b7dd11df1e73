/*
 * Robolectric tests of the provider list for a saved location and category, and of the provider
 * details screen built from intent extras. Before each test, setUp calls TestSupport to start the
 * backend and sign in a new user, then sets up Picasso's provider so the screens can load photos.
 * The list test saves latitude, longitude and category in FastSave before building the activity,
 * so they are in place when the screen starts. Clicks are checked through the intent each screen
 * starts next.
 */
package com.selveno.callaplumber_u.activity;

import static com.selveno.callaplumber_u.activity.Screens.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selveno.callaplumber_u.R;
import com.selveno.callaplumber_u.TestSupport;
import com.selveno.callaplumber_u.custom.FastSave;
import com.selveno.callaplumber_u.utills.Constant;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The provider list of the chosen category and a provider's details. */
@RunWith(RobolectricTestRunner.class)
public class ProviderScreensTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
        TestSupport.signInNewUser();
        // Robolectric installs no manifest providers, so Picasso gets its context here.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Test
    public void listShowsNearestProvidersOfCategoryAndRowOpensDetails() {
        FastSave save = FastSave.getInstance();
        save.saveString(Constant.CURR_LAT, "18.5590");
        save.saveString(Constant.CURR_LON, "73.8078");
        save.saveString(Constant.SELECTED_CAT, "1");
        ActivityController<AllProviderListing_> screen = Robolectric.buildActivity(AllProviderListing_.class).setup();
        AllProviderListing_ list = screen.get();

        // Screens.count waits for the adapter, then expects two providers for category "1".
        assertEquals(2, Screens.count(list, R.id.rvProvider));
        TextView name = (TextView) Screens.row(list, R.id.rvProvider, 0, R.id.txtProviderName);
        assertEquals("Anil Deshmukh", name.getText().toString());
        // Rows are checked in list order: row 0 is provider "2" rated 4.0, and row 1 is provider
        // "1" rated 4.5.
        String[] ids = {"2", "1"};
        float[] ratings = {4.0f, 4.5f};
        // Each row shows its provider's rating and opens the details, again once back from them
        // (the list pauses and resumes).
        for (int visit = 0; visit < 2; visit++) {
            for (int row = 0; row < ids.length; row++) {
                assertEquals(ratings[row], ((RatingBar) Screens.row(list, R.id.rvProvider, row, R.id.rbProvider)).getRating(), 0);
                // checkedPerformClick, unlike performClick, fails the test when the row cannot
                // take the click.
                shadowOf(Screens.row(list, R.id.rvProvider, row, R.id.llProvider)).checkedPerformClick();
                Intent details = shadowOf(list).getNextStartedActivity();
                assertStarted(BookNowActivity_.class, details);
                // The details intent must carry the clicked row's provider id as VENDOR_ID.
                assertEquals(ids[row], details.getStringExtra("VENDOR_ID"));
            }
            // Pause then resume before the second pass, so the same rows are checked again after
            // the list comes back.
            screen.pause().resume();
        }
    }

    @Test
    public void detailsShowProviderDialAndBookNow() {
        // Screens.bookNowIntent("1") carries the name "Ravi Patil" and the mobile "9800000001"
        // that the checks below expect.
        BookNowActivity_ details = Robolectric.buildActivity(BookNowActivity_.class, Screens.bookNowIntent("1"))
                .setup().get();
        assertEquals("Ravi Patil", Screens.text(details, R.id.txtProviderName));
        details.findViewById(R.id.imgCall).performClick();
        Intent dial = shadowOf(details).getNextStartedActivity();
        // The call icon opens the dialer with the number rather than placing a call, and the data
        // is "tel:" plus the VENDOR_MOB extra.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9800000001", dial.getDataString());

        details.findViewById(R.id.txtBookNow).performClick();
        Intent step = shadowOf(details).getNextStartedActivity();
        assertStarted(TimeDatePickActivity_.class, step);
        // Book now forwards the same vendor id to the time and date step.
        assertEquals("1", step.getStringExtra("VENDOR_ID"));
    }
}
