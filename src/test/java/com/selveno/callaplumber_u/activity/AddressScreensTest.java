package com.selveno.callaplumber_u.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.callaplumber_u.R;
import com.selveno.callaplumber_u.TestSupport;
import com.selveno.callaplumber_u.custom.FastSave;
import com.selveno.callaplumber_u.utills.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The day, time and address step, the address book and add address. */
@RunWith(RobolectricTestRunner.class)
public class AddressScreensTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
        TestSupport.signInNewUser();
    }

    @Test
    public void pickDaySlotAndAddressThenNext() {
        BookNowActivity_ details = Robolectric.buildActivity(BookNowActivity_.class, Screens.bookNowIntent("2")).setup().get();
        details.findViewById(R.id.txtBookNow).performClick();
        TimeDatePickActivity_ pick = Robolectric.buildActivity(TimeDatePickActivity_.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> "No address found".equals(ShadowToast.getTextOfLatestToast()));

        pick.findViewById(R.id.txtNext).performClick();
        assertToast(pick, R.string.select_atleast_one_time_slot);

        Screens.layout(pick);
        RecyclerView days = (RecyclerView) ((ViewGroup) pick.findViewById(R.id.day_date_picker)).getChildAt(1);
        days.getChildAt(1).performClick();
        assertTrue(Screens.count(pick, R.id.rvTimeSlot) > 0);
        View slot = Screens.row(pick, R.id.rvTimeSlot, 0, R.id.txtTimeSlot);
        slot.performClick();
        assertEquals(((TextView) slot).getText().toString(), FastSave.getInstance().getString(Constant.SLOT_TIME));
        pick.findViewById(R.id.txtNext).performClick();
        assertToast(pick, R.string.select_address);

        pick.findViewById(R.id.txtAddAddress).performClick();
        Intent addIntent = shadowOf(pick).getNextStartedActivity();
        AddAddressActivity_ add = Robolectric.buildActivity(AddAddressActivity_.class, addIntent).setup().get();
        Screens.type(add, R.id.edtAddress, "12 Lake Road");
        add.findViewById(R.id.txtAddAddress).performClick();
        TestSupport.waitFor(add::isFinishing);
        shadowOf(pick).receiveResult(addIntent, Activity.RESULT_CANCELED, null);
        TextView shown = pick.findViewById(R.id.txtAddressData);
        TestSupport.waitFor(() -> "12 Lake Road".equals(shown.getText().toString()));
        assertEquals(View.VISIBLE, pick.findViewById(R.id.llWithAddress).getVisibility());

        pick.findViewById(R.id.txtNext).performClick();
        Intent next = shadowOf(pick).getNextStartedActivity();
        assertEquals(OrderConfirmationActivtiy_.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("VENDOR_ID"));
    }

    @Test
    public void addressBookSetsDefaultAndDeletesAfterConfirm() {
        String user = FastSave.getInstance().getString(Constant.USER_ID);
        TestSupport.post("/add_user_address", "user_id", user, "user_address", "1 First Lane");
        TestSupport.post("/add_user_address", "user_id", user, "user_address", "2 Second Lane");

        AddressBookActivity_ book = openBook(2);
        assertFalse(((CheckBox) Screens.row(book, R.id.rvAddressBook, 1, R.id.chDefault)).isChecked());
        Screens.row(book, R.id.rvAddressBook, 1, R.id.chDefault).performClick();
        TestSupport.waitFor(book::isFinishing);
        assertEquals(1, shadowOf(book).getResultCode());

        book = openBook(2);
        assertTrue(((CheckBox) Screens.row(book, R.id.rvAddressBook, 1, R.id.chDefault)).isChecked());
        Screens.row(book, R.id.rvAddressBook, 0, R.id.txtDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk1).performClick();
        TestSupport.waitFor(book::isFinishing);
        book = openBook(1);
        assertEquals("2 Second Lane",
                ((TextView) Screens.row(book, R.id.rvAddressBook, 0, R.id.txtAddress)).getText().toString());
    }

    @Test
    public void addAddressRefusesEmptyField() {
        AddAddressActivity_ add = Robolectric.buildActivity(AddAddressActivity_.class).setup().get();
        add.findViewById(R.id.txtAddAddress).performClick();
        assertEquals(add.getString(R.string.address_required), Screens.error(add, R.id.edtAddress).toString());
        assertFalse(add.isFinishing());
    }

    private static AddressBookActivity_ openBook(int expected) {
        Intent intent = new Intent().putExtra("VENDOR_ID", "2");
        intent.setClassName("com.selveno.callaplumber_u", AddressBookActivity_.class.getName());
        AddressBookActivity_ book = Robolectric.buildActivity(AddressBookActivity_.class, intent).setup().get();
        assertEquals(expected, Screens.count(book, R.id.rvAddressBook));
        return book;
    }

    private static void assertToast(Activity activity, int message) {
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }
}
