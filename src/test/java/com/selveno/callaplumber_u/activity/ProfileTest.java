package com.selveno.callaplumber_u.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.selveno.callaplumber_u.R;
import com.selveno.callaplumber_u.TestSupport;
import com.selveno.callaplumber_u.custom.FastSave;
import com.selveno.callaplumber_u.utills.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The profile (names, mobile) and change password, with their rules. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private String email;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        email = TestSupport.signInNewUser();
    }

    @Test
    public void profileRefusesBadNamesAndMobileThenSavesAndKeeps() {
        UserProfileActivity_ profile = Robolectric.buildActivity(UserProfileActivity_.class).setup().get();
        assertEquals("Test", text(profile, R.id.edtFanme));
        Screens.type(profile, R.id.edtFanme, "");
        Screens.type(profile, R.id.edtLanme, "Le3");
        Screens.type(profile, R.id.edtMobile, "98765");
        profile.findViewById(R.id.txtUpdate).performClick();
        assertError(profile, R.id.edtFanme, R.string.f_name_required);
        assertError(profile, R.id.edtLanme, R.string.valid_l_name);
        assertError(profile, R.id.edtMobile, R.string.phone_invalid_required);

        Screens.type(profile, R.id.edtMobile, "0987654321");
        assertEquals("", text(profile, R.id.edtMobile));
        profile.findViewById(R.id.txtUpdate).performClick();
        assertError(profile, R.id.edtMobile, R.string.phone_required);

        Screens.type(profile, R.id.edtFanme, "Anna");
        Screens.type(profile, R.id.edtLanme, "Lee");
        Screens.type(profile, R.id.edtMobile, "9876501234");
        profile.findViewById(R.id.txtUpdate).performClick();
        TestSupport.waitFor(profile::isFinishing);
        assertStarted(DashboardActivity_.class, shadowOf(profile).getNextStartedActivity());
        assertEquals("Anna", TestSupport.post("/login", "email", email, "password", TestSupport.PASSWORD)
                .getAsJsonObject("data").get("first_name").getAsString());
        UserProfileActivity_ again = Robolectric.buildActivity(UserProfileActivity_.class).setup().get();
        assertEquals("Lee", text(again, R.id.edtLanme));
        assertEquals("9876501234", text(again, R.id.edtMobile));
    }

    @Test
    public void changePasswordChecksRequiredPatternAndMatchThenSignsOut() {
        ChangePassowordActivity_ change = Robolectric.buildActivity(ChangePassowordActivity_.class).setup().get();
        change.findViewById(R.id.txtChangePass).performClick();
        assertError(change, R.id.edtOldPassword, R.string.passowrd_is_required);

        Screens.type(change, R.id.edtOldPassword, TestSupport.PASSWORD);
        Screens.type(change, R.id.edtNewPassword, "newpass@12");
        Screens.type(change, R.id.edtConfirmPassword, "newpass@12");
        change.findViewById(R.id.txtChangePass).performClick();
        assertError(change, R.id.edtNewPassword, R.string.passowrd_required);

        Screens.type(change, R.id.edtNewPassword, "Newpass@12");
        change.findViewById(R.id.txtChangePass).performClick();
        assertNull(Screens.error(change, R.id.edtNewPassword));
        assertError(change, R.id.edtConfirmPassword, R.string.password_must_same);

        Screens.type(change, R.id.edtConfirmPassword, "Newpass@12");
        change.findViewById(R.id.txtChangePass).performClick();
        TestSupport.waitFor(change::isFinishing);
        assertStarted(LoginActivity_.class, shadowOf(change).getNextStartedActivity());
        assertEquals("", FastSave.getInstance().getString(Constant.IS_LOGIN));
        assertEquals("success", TestSupport.post("/login", "email", email, "password", "Newpass@12")
                .get("status").getAsString());
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static void assertError(Activity activity, int id, int message) {
        assertEquals(activity.getString(message), String.valueOf(Screens.error(activity, id)));
    }

    private static void assertStarted(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }
}
