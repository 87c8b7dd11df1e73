package com.selveno.callaplumber_u.activity;

import static com.selveno.callaplumber_u.activity.Screens.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
        AllProviderListing_ list = Robolectric.buildActivity(AllProviderListing_.class).setup().get();

        assertEquals(2, Screens.count(list, R.id.rvProvider));
        TextView name = (TextView) Screens.row(list, R.id.rvProvider, 0, R.id.txtProviderName);
        assertEquals("Anil Deshmukh", name.getText().toString());
        Screens.row(list, R.id.rvProvider, 0, R.id.llProvider).performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertStarted(BookNowActivity_.class, details);
        assertEquals("2", details.getStringExtra("VENDOR_ID"));
    }

    @Test
    public void detailsShowProviderDialAndBookNow() {
        BookNowActivity_ details = Robolectric.buildActivity(BookNowActivity_.class, Screens.bookNowIntent("1"))
                .setup().get();
        assertEquals("Ravi Patil", Screens.text(details, R.id.txtProviderName));
        details.findViewById(R.id.imgCall).performClick();
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9800000001", dial.getDataString());

        details.findViewById(R.id.txtBookNow).performClick();
        Intent step = shadowOf(details).getNextStartedActivity();
        assertStarted(TimeDatePickActivity_.class, step);
        assertEquals("1", step.getStringExtra("VENDOR_ID"));
    }
}
