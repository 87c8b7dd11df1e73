/*
 * Robolectric tests that drive the profile, change-password and about screens through their views,
 * then check field errors, toasts, the next started activity and what FastSave holds. The first
 * two tests call TestSupport.startBackend and signInNewUser, type into fields with Screens.type
 * and click the submit view. Each successful submit is followed by TestSupport.waitFor on
 * isFinishing, and only then is the started intent read. The about test needs neither the backend
 * nor a sign-in.
 */
package com.selveno.callaplumber_u.activity;

import static com.selveno.callaplumber_u.activity.Screens.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.selveno.callaplumber_u.BuildConfig;
import com.selveno.callaplumber_u.R;
import com.selveno.callaplumber_u.TestSupport;
import com.selveno.callaplumber_u.custom.FastSave;
import com.selveno.callaplumber_u.utills.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

/** The profile and change password with their rules, and the about page. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void profileRefusesBadNamesAndMobileThenSavesAndKeeps() {
        TestSupport.startBackend();
        TestSupport.signInNewUser();
        UserProfileActivity_ profile = Robolectric.buildActivity(UserProfileActivity_.class).setup().get();
        // One click with an empty first name, a last name holding a digit and a five-digit mobile
        // must set all three errors at once, so the screen reports every failing field rather than
        // stopping at the first.
        Screens.type(profile, R.id.edtFanme, "");
        Screens.type(profile, R.id.edtLanme, "Le3");
        Screens.type(profile, R.id.edtMobile, "98765");
        profile.findViewById(R.id.txtUpdate).performClick();
        assertError(profile, R.id.edtFanme, R.string.f_name_required);
        assertError(profile, R.id.edtLanme, R.string.valid_l_name);
        assertError(profile, R.id.edtMobile, R.string.phone_invalid_required);
        // Setting "0987654321" must leave the mobile field empty, so this number is refused as it
        // is set and not only when the form is submitted.
        Screens.type(profile, R.id.edtMobile, "0987654321");
        assertEquals("", Screens.text(profile, R.id.edtMobile));

        Screens.type(profile, R.id.edtFanme, "Anna");
        Screens.type(profile, R.id.edtLanme, "Lee");
        Screens.type(profile, R.id.edtMobile, "9876501234");
        profile.findViewById(R.id.txtUpdate).performClick();
        // The screen finishes after the update, so waiting on isFinishing lets the request
        // complete before the next started activity is read.
        TestSupport.waitFor(profile::isFinishing);
        assertStarted(DashboardActivity_.class, shadowOf(profile).getNextStartedActivity());
        // A fresh profile screen showing "Anna" proves the new first name outlives the finished
        // screen.
        UserProfileActivity_ again = Robolectric.buildActivity(UserProfileActivity_.class).setup().get();
        assertEquals("Anna", Screens.text(again, R.id.edtFanme));
    }

    @Test
    public void changePasswordChecksRequiredPatternAndMatchThenSignsOut() {
        TestSupport.startBackend();
        TestSupport.signInNewUser();
        ChangePassowordActivity_ change = Robolectric.buildActivity(ChangePassowordActivity_.class).setup().get();
        // With every field empty, the old-password field gets the required error.
        change.findViewById(R.id.txtChangePass).performClick();
        assertError(change, R.id.edtOldPassword, R.string.passowrd_is_required);

        Screens.type(change, R.id.edtOldPassword, TestSupport.PASSWORD);
        // "newpass@12" fails the new-password rule (passowrd_required), while "Newpass@12" below
        // passes; the only difference is the leading capital.
        Screens.type(change, R.id.edtNewPassword, "newpass@12");
        Screens.type(change, R.id.edtConfirmPassword, "newpass@12");
        change.findViewById(R.id.txtChangePass).performClick();
        assertError(change, R.id.edtNewPassword, R.string.passowrd_required);

        Screens.type(change, R.id.edtNewPassword, "Newpass@12");
        change.findViewById(R.id.txtChangePass).performClick();
        assertNull(Screens.error(change, R.id.edtNewPassword));
        // The new password now passes, but the confirm field still holds "newpass@12", so the
        // match rule fails on the confirm field.
        assertError(change, R.id.edtConfirmPassword, R.string.password_must_same);

        Screens.type(change, R.id.edtConfirmPassword, "Newpass@12");
        // With no connection the button stays usable for a retry.
        ConnectivityManager net = change.getSystemService(ConnectivityManager.class);
        // The active network is saved so it can be put back before the real attempt.
        NetworkInfo connected = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        change.findViewById(R.id.txtChangePass).performClick();
        assertEquals(change.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertTrue(change.findViewById(R.id.txtChangePass).isEnabled());
        shadowOf(net).setActiveNetworkInfo(connected);
        change.findViewById(R.id.txtChangePass).performClick();
        TestSupport.waitFor(change::isFinishing);
        assertStarted(LoginActivity_.class, shadowOf(change).getNextStartedActivity());
        // After a successful change IS_LOGIN reads "", so the session is ended as the login screen
        // opens.
        assertEquals("", FastSave.getInstance().getString(Constant.IS_LOGIN));
    }

    @Test
    public void aboutShowsVersionAndCopyrightYearOnTap() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        View root = about.getWindow().getDecorView();
        // Exactly one view must show "Version " followed by the build's version name.
        root.findViewsWithText(found, "Version " + BuildConfig.VERSION_NAME, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        String copyright = about.getString(R.string.copy_right, Calendar.getInstance().get(Calendar.YEAR));
        root.findViewsWithText(found, copyright, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(1);
        // The text view itself may not take clicks, so the loop climbs to the nearest clickable
        // ancestor, which handles the tap.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertEquals(copyright, ShadowToast.getTextOfLatestToast());
    }

    private static void assertError(Activity activity, int id, int message) {
        // String.valueOf turns a missing error into "null", so a field without an error fails the
        // comparison instead of throwing.
        assertEquals(activity.getString(message), String.valueOf(Screens.error(activity, id)));
    }
}
