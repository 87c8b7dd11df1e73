/*
 * Books one slot for a new user directly through the API, then opens the appointments screen. It
 * checks that the pending booking is listed under the booked tab, and that the schedule tab is
 * empty with its no-item label shown.
 */
package com.selveno.callaplumber_u.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.selveno.callaplumber_u.R;
import com.selveno.callaplumber_u.TestSupport;
import com.selveno.callaplumber_u.custom.FastSave;
import com.selveno.callaplumber_u.utills.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The appointments screen: the booked (pending) tab and the schedule (confirmed) tab. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentsTest {

    @Test
    public void bookedTabListsPendingAndEmptyScheduleSaysSo() {
        TestSupport.startBackend();
        TestSupport.signInNewUser();
        String user = FastSave.getInstance().getString(Constant.USER_ID);
        TestSupport.post("/add_user_address", "user_id", user, "user_address", "3 Park Street");
        // The booking needs the id the server gave the address, read back as the first and only
        // entry in this user's list.
        String addressId = TestSupport.post("/get_user_address", "user_id", user)
                .getAsJsonArray("data").get(0).getAsJsonObject().get("address_id").getAsString();
        TestSupport.post("/booking", "user_id", user, "vendor_id", "4", "booking_date", "17-06-2031",
                "time_id", "13", "address_id", addressId);

        BookAppointmentActivity_ screen = Robolectric.buildActivity(BookAppointmentActivity_.class).setup().get();
        // The new booking is still pending, so it is the single row of the booked list.
        assertEquals(1, Screens.count(screen, R.id.rvBookedHistory));
        assertEquals(View.GONE, screen.findViewById(R.id.txtNoItem).getVisibility());

        screen.findViewById(R.id.txtSchedule).performClick();
        assertEquals(0, Screens.count(screen, R.id.rvScheduleHistory));
        // The same txtNoItem view serves both tabs: hidden while booked has a row, shown once the
        // schedule tab is empty.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNoItem).getVisibility());
    }
}
