/*
 * Tests the confirmation screen against the in-process backend. setUp seeds a new user, one saved
 * address and a free slot three days ahead. One test confirms and follows the hand-off to
 * appointments; the other has the server refuse a duplicate booking. The slots query is used both
 * to pick a slot and to prove that booking removed it.
 */
package com.selveno.callaplumber_u.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selveno.callaplumber_u.R;
import com.selveno.callaplumber_u.TestSupport;
import com.selveno.callaplumber_u.custom.FastSave;
import com.selveno.callaplumber_u.utills.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Booking the provider, day, time and address chosen on the previous screen. */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmationTest {
    /**
     * Shared by setUp and both tests; date is dd-MM-yyyy, the form the booking API receives.
     */
    private String userId, date, timeId, addressId;
    private Intent intent;

    /** Leaves what TimeDatePickActivity leaves: the choice in FastSave and the provider in the extras. */
    @Before
    public void setUp() {
        TestSupport.signInNewUser();
        FastSave save = FastSave.getInstance();
        userId = save.getString(Constant.USER_ID);
        TestSupport.post("/add_user_address", "user_id", userId, "user_address", "12 Lake Road");
        addressId = TestSupport.post("/get_user_address", "user_id", userId).getAsJsonArray("data").get(0)
                .getAsJsonObject().get("address_id").getAsString();
        // Three days ahead in milliseconds (3 × 86400000 = 259200000), so the date is in the
        // future whatever the current time of day, formatted in the default time zone.
        date = new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() + 3 * 86400000L));
        // Takes the first free slot the server offers provider 2 on that day; an empty list would
        // throw here.
        JsonObject slot = slots().get(0).getAsJsonObject();
        timeId = slot.get("time_id").getAsString();
        save.saveString(Constant.SLOT_DATE, date);
        save.saveString(Constant.SLOT_TIME, slot.get("time_slot_value").getAsString());
        save.saveString(Constant.SLOT_TIME_ID, timeId);
        save.saveString(Constant.DEFAULT_ADDRESS, "12 Lake Road");
        save.saveString(Constant.DEFAULT_ADDRESS_ID, addressId);
        // Only the provider travels in the extras; the price is a bare number here.
        intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmationActivtiy_.class)
                .putExtra("VENDOR_ID", "2").putExtra("VENDOR_NAME", "Anil Deshmukh").putExtra("VENDOR_PRICE", "20");
    }

    private JsonArray slots() {
        return TestSupport.post("/get_vendor_timeslots", "user_id", userId, "vendor_id", "2", "selected_date", date)
                .getAsJsonArray("data");
    }

    @Test
    public void bookingIsPendingInAppointmentsAndTakesTheSlot() {
        OrderConfirmationActivtiy_ screen = Robolectric.buildActivity(OrderConfirmationActivtiy_.class, intent).setup().get();
        assertEquals("Anil Deshmukh", ((TextView) screen.findViewById(R.id.txtProviderName)).getText().toString());
        // The name comes from the extra and the address from DEFAULT_ADDRESS in FastSave.
        assertEquals("12 Lake Road", ((TextView) screen.findViewById(R.id.txtAddress)).getText().toString());
        screen.findViewById(R.id.txtConfirm).performClick();
        // The screen finishes only after the server accepts the booking.
        TestSupport.waitFor(screen::isFinishing);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BookAppointmentActivity_.class.getName(), next.getComponent().getClassName());
        RecyclerView booked = Robolectric.buildActivity(BookAppointmentActivity_.class, next).setup().get()
                .findViewById(R.id.rvBookedHistory);
        // Exactly one booked entry is expected, the one just made.
        TestSupport.waitFor(() -> booked.getAdapter() != null && booked.getAdapter().getItemCount() == 1);
        for (JsonElement slot : slots()) {
            // The booked time_id must no longer be offered for that day.
            assertFalse(timeId.equals(slot.getAsJsonObject().get("time_id").getAsString()));
        }
    }

    @Test
    public void refusedBookingShowsServerMessage() {
        String[] booking = {"user_id", userId, "vendor_id", "2", "booking_date", date, "time_id", timeId,
                "address_id", addressId};
        TestSupport.post("/booking", booking);
        // The first booking takes the slot; the identical repeat is refused, and its message is
        // what the screen must toast.
        String refused = TestSupport.post("/booking", booking).get("message").getAsString();
        OrderConfirmationActivtiy_ screen = Robolectric.buildActivity(OrderConfirmationActivtiy_.class, intent).setup().get();
        screen.findViewById(R.id.txtConfirm).performClick();
        TestSupport.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        // A refused booking leaves the screen open, with the confirm button enabled for another
        // try.
        assertFalse(screen.isFinishing());
        assertTrue(screen.findViewById(R.id.txtConfirm).isEnabled());
    }
}
