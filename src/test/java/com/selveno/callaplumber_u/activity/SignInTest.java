/*
 * Robolectric tests of the sign-in flow, with setUp calling TestSupport.startBackend before each
 * test. The tests cover sign-up followed by sign-in, a wrong password, local field checks, forgot
 * password, a session the backend does not know and a session kept from before. Expected server
 * messages are fetched by posting the same form through TestSupport.post, so toasts are compared
 * with the backend's own answer rather than fixed text. The local assertStarted also requires that
 * the start cleared the task.
 */
package com.selveno.callaplumber_u.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
import org.robolectric.shadows.ShadowToast;

/** Sign in (the launcher), sign up, forgot password and the session's end, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * The same address PushTest signs in with.
     */
    private static final String SAMPLE = "sample@example.com";

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @Test
    public void newUserSignsUpSignsInAndReachesDashboard() {
        // nanoTime makes the address unique, so registering in a backend that already has it
        // cannot hit a duplicate email.
        String email = "new" + System.nanoTime() + "@example.com";
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        Activity register = open(login, R.id.txtSignUp, RegisterActivity_.class);
        type(register, R.id.edtFanme, "Ann");
        type(register, R.id.edtLanme, "Lee");
        type(register, R.id.edtEmail, email);
        type(register, R.id.edtMobile, "9123456780");
        type(register, R.id.edtPassword, TestSupport.PASSWORD);
        register.findViewById(R.id.txtRegister).performClick();
        // A successful registration finishes the register screen; signing in is then done on the
        // original login screen.
        TestSupport.waitFor(register::isFinishing);

        type(login, R.id.edtEmail, email);
        type(login, R.id.edtPassword, TestSupport.PASSWORD);
        login.findViewById(R.id.txtLogin).performClick();
        TestSupport.waitFor(login::isFinishing);
        assertStarted(DashboardActivity_.class, shadowOf(login).getNextStartedActivity());
        FastSave save = FastSave.getInstance();
        // After sign-in FastSave holds the session: IS_LOGIN "true", the email, first name and
        // mobile as registered, and a non-empty user id.
        assertEquals("true", save.getString(Constant.IS_LOGIN));
        assertEquals(email, save.getString(Constant.USER_EMAIL));
        assertEquals("Ann", save.getString(Constant.USERFNAME));
        assertEquals("9123456780", save.getString(Constant.USER_MOBILE));
        assertFalse(save.getString(Constant.USER_ID).isEmpty());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        // The expected text comes from posting the same wrong credentials before the screen does.
        String expected = message("/login", "email", SAMPLE, "password", "Wrong@123");
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        type(login, R.id.edtEmail, SAMPLE);
        type(login, R.id.edtPassword, "Wrong@123");
        login.findViewById(R.id.txtLogin).performClick();
        // The answer arrives later, so the test waits until the latest toast equals the server's
        // message.
        TestSupport.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A failed sign-in leaves IS_LOGIN at "" and the screen open.
        assertEquals("", FastSave.getInstance().getString(Constant.IS_LOGIN));
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        type(login, R.id.edtEmail, SAMPLE);
        login.findViewById(R.id.txtLogin).performClick();
        // A missing password is caught on the device with a field error.
        assertEquals(login.getString(R.string.passowrd_is_required),
                ((EditText) login.findViewById(R.id.edtPassword)).getError().toString());
        // The button is disabled as a request starts.
        assertTrue(login.findViewById(R.id.txtLogin).isEnabled());
    }

    @Test
    public void signUpKeepsTheProfileAndPasswordRules() {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        Activity register = open(login, R.id.txtSignUp, RegisterActivity_.class);
        type(register, R.id.edtFanme, "Ann2");
        type(register, R.id.edtLanme, "Lee");
        type(register, R.id.edtEmail, "rules@example.com");
        type(register, R.id.edtMobile, "0912345678");
        type(register, R.id.edtPassword, "secret@123");
        register.findViewById(R.id.txtRegister).performClick();
        // Each bad field gets its own message: "Ann2" fails valid_f_name, "0912345678" fails
        // phone_required and "secret@123" fails passowrd_required. "Lee" passes, so its error is
        // null, and the enabled button shows no request started.
        assertEquals(register.getString(R.string.valid_f_name), errorOf(register, R.id.edtFanme));
        assertEquals(register.getString(R.string.phone_required), errorOf(register, R.id.edtMobile));
        assertEquals(register.getString(R.string.passowrd_required), errorOf(register, R.id.edtPassword));
        assertNull(((EditText) register.findViewById(R.id.edtLanme)).getError());
        assertTrue(register.findViewById(R.id.txtRegister).isEnabled());
    }

    @Test
    public void forgotPasswordAnswersKnownAndUnknownEmail() {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        Activity forgot = open(login, R.id.txtForgotPassword, ForgotPasswordActivity_.class);
        // One known and one fresh unknown address; each toast must equal the message the backend
        // gives for that address.
        for (String email : new String[]{SAMPLE, "nobody" + System.nanoTime() + "@example.com"}) {
            String expected = message("/forgot_password", "email", email);
            type(forgot, R.id.edtEmail, email);
            forgot.findViewById(R.id.txtSend).performClick();
            TestSupport.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void sessionTheBackendDoesNotKnowReturnsToSignInWithSessionGone() {
        TestSupport.signInNewUser();
        // A user id the backend cannot know, made unique by nanoTime, replaces the real one while
        // the rest of the session stays.
        FastSave.getInstance().saveString(Constant.USER_ID, "unknown" + System.nanoTime());
        DashboardActivity_ dashboard = Robolectric.buildActivity(DashboardActivity_.class).setup().get();
        // The app clears USER_ID when the backend rejects the session; waiting for that marks the
        // moment the rejection was handled.
        TestSupport.waitFor(() -> FastSave.getInstance().getString(Constant.USER_ID).isEmpty());
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertStarted(LoginActivity_.class, next);
        assertEquals("", FastSave.getInstance().getString(Constant.IS_LOGIN));
        // Built from the same intent, the login screen stays open, because IS_LOGIN is now "".
        assertFalse(Robolectric.buildActivity(LoginActivity_.class, next).setup().get().isFinishing());
    }

    @Test
    public void keptSessionGoesStraightOn() {
        TestSupport.signInNewUser();
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        // With a kept session, the login screen finishes during setup and forwards to the
        // dashboard without any input.
        assertTrue(login.isFinishing());
        assertStarted(DashboardActivity_.class, shadowOf(login).getNextStartedActivity());
    }

    private static Activity open(Activity from, int link, Class<? extends Activity> screen) {
        from.findViewById(link).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The next screen is built from the started intent itself, so its extras and flags reach
        // it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void assertStarted(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The flags must be exactly NEW_TASK and CLEAR_TASK, with no other bit set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String errorOf(Activity activity, int id) {
        // String.valueOf makes a missing error read "null" instead of throwing.
        return String.valueOf(((EditText) activity.findViewById(id)).getError());
    }

    private static String message(String path, String... fields) {
        // fields alternates keys and values, as in "email", SAMPLE; only the answer's "message" is
        // returned.
        return TestSupport.post(path, fields).get("message").getAsString();
    }
}
