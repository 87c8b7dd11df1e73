/*
 * Drives the booking path from provider details through the day, time and address step to
 * confirmation, plus the address book and add-address screens. Each test runs against the
 * in-process backend with a freshly registered user. Each next screen is built from the intent its
 * predecessor started, so every hand-off is checked through its extras. Server answers arrive on
 * the main looper, so waits go through TestSupport.waitFor.
 */
package com.selveno.callaplumber_u.activity;

import static com.selveno.callaplumber_u.activity.Screens.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.callaplumber_u.R;
import com.selveno.callaplumber_u.TestSupport;
import com.selveno.callaplumber_u.custom.FastSave;
import com.selveno.callaplumber_u.custom.calender.DayScrollDatePicker;
import com.selveno.callaplumber_u.utills.Constant;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The day, time and address step, the address book and add address. */
@RunWith(RobolectricTestRunner.class)
public class AddressScreensTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
        TestSupport.signInNewUser();
        // PicassoProvider hands Picasso its context; setting it up lets screens that call Picasso
        // run under Robolectric.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Test
    public void nextRefusesMissingSlotThenMissingAddressElseOpensConfirmation() {
        BookNowActivity_ details = Robolectric.buildActivity(BookNowActivity_.class, Screens.bookNowIntent("2"))
                .setup().get();
        details.findViewById(R.id.txtBookNow).performClick();
        TimeDatePickActivity_ pick = Robolectric.buildActivity(TimeDatePickActivity_.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        // A new user has no saved address, so the pick screen's address lookup ends in this toast;
        // waiting for it first keeps it from landing after the toast checks below.
        TestSupport.waitFor(() -> "No address found".equals(ShadowToast.getTextOfLatestToast()));
        pick.findViewById(R.id.txtNext).performClick();
        // With neither slot nor address chosen, the slot check fires first.
        assertToast(pick, R.string.select_atleast_one_time_slot);

        // Rows are clicked only after layout; the day strip's second child is its RecyclerView,
        // and clicking its second item picks a day, which must offer at least one time slot.
        Screens.layout(pick);
        ((RecyclerView) ((ViewGroup) pick.findViewById(R.id.day_date_picker)).getChildAt(1)).getChildAt(1)
                .performClick();
        assertTrue(Screens.count(pick, R.id.rvTimeSlot) > 0);
        Screens.row(pick, R.id.rvTimeSlot, 0, R.id.txtTimeSlot).performClick();
        pick.findViewById(R.id.txtNext).performClick();
        // The slot is now set, so the same Next click fails on the address instead.
        assertToast(pick, R.string.select_address);

        pick.findViewById(R.id.txtAddAddress).performClick();
        Intent addIntent = shadowOf(pick).getNextStartedActivity();
        AddAddressActivity_ add = Robolectric.buildActivity(AddAddressActivity_.class, addIntent).setup().get();
        Screens.type(add, R.id.edtAddress, "12 Lake Road");
        add.findViewById(R.id.txtAddAddress).performClick();
        TestSupport.waitFor(add::isFinishing);
        // The result handed back is RESULT_CANCELED with no data, yet the new address must still
        // appear, so the pick screen has to reload addresses on return rather than read them from
        // the result.
        shadowOf(pick).receiveResult(addIntent, Activity.RESULT_CANCELED, null);
        TestSupport.waitFor(() -> "12 Lake Road".equals(Screens.text(pick, R.id.txtAddressData)));

        pick.findViewById(R.id.txtNext).performClick();
        Intent next = shadowOf(pick).getNextStartedActivity();
        // Only with both slot and address set does Next open confirmation, carrying on the
        // provider id "2" from the booking intent.
        assertStarted(OrderConfirmationActivtiy_.class, next);
        assertEquals("2", next.getStringExtra("VENDOR_ID"));
    }

    @Test
    public void dayStripCountsDaysBetweenMonthsOfOtherLengths() {
        DayScrollDatePicker strip = new DayScrollDatePicker(RuntimeEnvironment.getApplication());
        // Day, month, year with months counted from 1: 28 days of February 2027, 31 of March and
        // 30 of April sum to 89.
        strip.setStartDate(1, 2, 2027);
        strip.setEndDate(30, 4, 2027);
        // 1 February to 30 April 2027, both ends included.
        assertEquals(89, ((RecyclerView) strip.getChildAt(1)).getAdapter().getItemCount());
    }

    @Test
    public void addressBookSetsDefaultAndDeletesAfterConfirm() {
        String user = FastSave.getInstance().getString(Constant.USER_ID);
        // Two addresses are added through the API, so the book opens with two rows.
        TestSupport.post("/add_user_address", "user_id", user, "user_address", "1 First Lane");
        TestSupport.post("/add_user_address", "user_id", user, "user_address", "2 Second Lane");
        AddressBookActivity_ book = openBook(2);
        Screens.row(book, R.id.rvAddressBook, 1, R.id.chDefault).performClick();
        TestSupport.waitFor(book::isFinishing);
        // Ticking the second row's default box closes the book with result code 1.
        assertEquals(1, shadowOf(book).getResultCode());

        book = openBook(2);
        // Reopening shows that the chosen default was stored on the server.
        assertTrue(((CheckBox) Screens.row(book, R.id.rvAddressBook, 1, R.id.chDefault)).isChecked());
        Screens.row(book, R.id.rvAddressBook, 0, R.id.txtDelete).performClick();
        // Delete asks first; the delete only happens on the dialog's OK, after which the book
        // closes and a fresh open lists one address.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk1).performClick();
        TestSupport.waitFor(book::isFinishing);
        openBook(1);
    }

    @Test
    public void addAddressRefusesEmptyField() {
        AddAddressActivity_ add = Robolectric.buildActivity(AddAddressActivity_.class).setup().get();
        add.findViewById(R.id.txtAddAddress).performClick();
        // With no extras, an empty address is refused by an error set on the field itself, not by
        // a toast.
        assertEquals(add.getString(R.string.address_required), String.valueOf(Screens.error(add, R.id.edtAddress)));
    }

    /**
     * Opens the book for provider 2 and asserts its row count straight after setup.
     */
    private static AddressBookActivity_ openBook(int expected) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressBookActivity_.class)
                .putExtra("VENDOR_ID", "2");
        AddressBookActivity_ book = Robolectric.buildActivity(AddressBookActivity_.class, intent).setup().get();
        assertEquals(expected, Screens.count(book, R.id.rvAddressBook));
        return book;
    }

    /**
     * Compares against the resource string rather than a literal, so the check follows the app's
     * text.
     */
    private static void assertToast(Activity activity, int message) {
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }
}
