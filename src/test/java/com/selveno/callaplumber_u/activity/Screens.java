/*
 * Static helpers shared by the activity tests. They build the provider-details intent, force a
 * layout pass so RecyclerView rows exist, read and set TextView text and errors, and check an
 * intent's target class. row lays the screen out itself, while count only waits for the adapter
 * and lays nothing out.
 */
package com.selveno.callaplumber_u.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.callaplumber_u.TestSupport;

import org.robolectric.RuntimeEnvironment;

/** Helpers for the screen tests. */
final class Screens {
    private Screens() {
    }

    static Intent bookNowIntent(String vendorId) {
        // Every extra is a String; VENDOR_IMG joins the "api.endpoint" system property with
        // "/photo/" and the id, so an unset property gives "null/photo/1".
        return new Intent(RuntimeEnvironment.getApplication(), BookNowActivity_.class)
                .putExtra("VENDOR_NAME", "Ravi Patil").putExtra("VENDOR_ID", vendorId)
                .putExtra("VENDOR_MOB", "9800000001")
                .putExtra("VENDOR_IMG", System.getProperty("api.endpoint") + "/photo/" + vendorId)
                .putExtra("VENDOR_DIS", "1.20").putExtra("VENDOR_PRICE", "$ 25/Hr")
                .putExtra("VENDOR_ADDRESS", "14 Station Road").putExtra("VENDOR_SUMMARY", "Fixes taps.")
                .putExtra("VENDOR_OTHER", "Tap repair,Pipe leaks").putExtra("VENDOR_RATING", "4.5");
    }

    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Without a measure and layout pass the RecyclerView binds no rows, so
        // findViewHolderForAdapterPosition would give null; 1920 by 1920 exactly gives it room for
        // several rows.
        int spec = View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY);
        root.measure(spec, spec);
        root.layout(0, 0, 1920, 1920);
    }

    static int count(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // The adapter may be set only after an answer arrives, hence the wait; getItemCount then
        // counts the adapter's items, not the laid-out rows.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        return list.getAdapter().getItemCount();
    }

    static View row(Activity activity, int listId, int position, int viewId) {
        layout(activity);
        RecyclerView list = activity.findViewById(listId);
        // The position must fall inside the laid-out 1920-pixel area, otherwise no holder exists
        // and this line throws.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The text is set with setText, with no key events.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static CharSequence error(Activity activity, int id) {
        // Null when the field shows no error.
        return ((TextView) activity.findViewById(id)).getError();
    }

    static void assertStarted(Class<?> screen, Intent intent) {
        // Only the class name is compared, unlike SignInTest's own assertStarted, which also
        // requires the task flags.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }
}
