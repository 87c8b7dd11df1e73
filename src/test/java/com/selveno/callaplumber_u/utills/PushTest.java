/*
 * Robolectric tests that hand RemoteMessages straight to MyFirebaseMessagingService and watch
 * ShadowDialog for what the open screen shows. Each test opens BookAppointmentActivity_ and waits
 * for its own dialog to close; that dialog is the reference any dialog from a push must differ
 * from. The payment test follows the sample user's first confirmed booking through the pay and
 * feedback dialogs, checking the backend with TestSupport.post. The token test starts Firebase's
 * init provider so the token handling can run.
 */
package com.selveno.callaplumber_u.utills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selveno.callaplumber_u.R;
import com.selveno.callaplumber_u.TestSupport;
import com.selveno.callaplumber_u.activity.BookAppointmentActivity_;
import com.selveno.callaplumber_u.custom.FastSave;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Push messages handed to the app's messaging service reach the open screen's dialogs. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * A new service per test, created in setUp.
     */
    private MyFirebaseMessagingService service;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    private void push(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("x");
        // data alternates keys and values, so it needs an even count; an odd one reads past the
        // end.
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        service.onMessageReceived(message.build());
    }

    /** Opens a screen and waits for its own load; answers its last dialog, so a push's is told apart. */
    private static Dialog openScreen() {
        Robolectric.buildActivity(BookAppointmentActivity_.class).setup();
        // The latest dialog still showing is the screen's loading dialog; once it closes, the
        // screen's own load is done.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void paymentIsPaidThenRated() {
        TestSupport.signIn("sample@example.com", "Sample@123");
        String userId = FastSave.getInstance().getString(Constant.USER_ID);
        // The first confirmed booking of the sample user; its booking and vendor ids go into the
        // push.
        JsonObject booking = TestSupport.post("/getBookingHistory", "user_id", userId)
                .getAsJsonObject("data").getAsJsonArray("confirmed").get(0).getAsJsonObject();
        String vendorId = booking.get("vendor_id").getAsString();
        // The rating is kept as the backend's text, so any change to it can be detected.
        String before = rating(userId, vendorId);
        Dialog loading = openScreen();
        push("type", "payment", "message", "Please pay", "payment_amount", "25", "description", "Plumbing Repair",
                "booking_id", booking.get("booking_id").getAsString(), "vendor_name", "Ravi Patil", "vendor_id", vendorId);
        // The pay dialog is the first dialog other than the loading one.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != loading);
        Dialog pay = ShadowDialog.getLatestDialog();
        // payment_amount "25" is shown as "$ 25".
        assertEquals("$ 25", text(pay, R.id.txtAmount));
        assertEquals("Plumbing Repair", text(pay, R.id.txtServiceName));
        assertEquals("Ravi Patil", text(pay, R.id.txtVendorName));

        pay.findViewById(R.id.txtPay).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != pay);
        Dialog feedback = ShadowDialog.getLatestDialog();
        // After paying, the confirmed list must be empty, so the sample user must start with this
        // one confirmed booking only.
        assertEquals(0, TestSupport.post("/getBookingHistory", "user_id", userId)
                .getAsJsonObject("data").getAsJsonArray("confirmed").size());
        ((RatingBar) feedback.findViewById(R.id.rateBarService)).setRating(1);
        ((EditText) feedback.findViewById(R.id.edtFeedback)).setText("Quick work");
        feedback.findViewById(R.id.txtOk).performClick();
        // A rating of 1 changes the provider's average; for example, a provider with a single
        // rating of 4.5 averages 2.75, shown as "2.8".
        TestSupport.waitFor(() -> !before.equals(rating(userId, vendorId)));
    }

    @Test
    public void confirmedShowsItsDialog() {
        TestSupport.signInNewUser();
        openScreen();
        push("type", "confirmed", "message", "Your booking is confirmed");
        // A "confirmed" push shows an AlertDialog whose message view holds the push's message.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Your booking is confirmed", text(ShadowDialog.getLatestDialog(), android.R.id.message));
    }

    @Test
    public void messageWithoutTypeIsDropped() {
        TestSupport.signInNewUser();
        Dialog loading = openScreen();
        push("message", "No type");
        TestSupport.waitFor(() -> true);
        // A push with no "type" shows nothing, so the loading dialog is still the latest one.
        assertSame(loading, ShadowDialog.getLatestDialog());
    }

    @Test
    public void newTokenIsKeptAndSubscribesToGlobal() {
        // Robolectric starts no content providers: start Firebase's as Android would from the manifest.
        FirebaseApp.clearInstancesForTest();
        // After the clear, the default Firebase app is created again for this test.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        TestSupport.signInNewUser();
        openScreen();
        service.onNewToken("token-1");
        Context app = RuntimeEnvironment.getApplication();
        // The new token is stored under "regId" in the app's preferences file named by
        // Constant.SHARED_PREF.
        assertEquals("token-1", app.getSharedPreferences(Constant.SHARED_PREF, 0).getString("regId", null));
        // BaseActivity subscribes to the global topic, which firebase-messaging queues.
        TestSupport.waitFor(() -> app.getSharedPreferences("com.google.android.gms.appid", 0)
                .getString("topic_operation_queue", "").contains("S!global"));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The provider's rating as the nearest-provider search answers it. */
    private static String rating(String userId, String vendorId) {
        // Searches category "1" near fixed coordinates, so the provider must belong to that
        // category or the AssertionError below is thrown.
        for (JsonElement v : TestSupport.post("/get_nearest_vendor", "user_id", userId, "latitude", "18.52",
                "longitude", "73.85", "category_id", "1").getAsJsonArray("data")) {
            if (v.getAsJsonObject().get("vendor_id").getAsString().equals(vendorId)) {
                return v.getAsJsonObject().get("rating").getAsString();
            }
        }
        throw new AssertionError("provider not found");
    }
}
