package com.selveno.callaplumber_u.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.callaplumber_u.TestSupport;

import org.robolectric.RuntimeEnvironment;

/** Small helpers for the screen tests: lay a screen out, reach a list's row, wait for a list. */
final class Screens {
    private Screens() {
    }

    /** Provider details opened as the provider list's row opens them. */
    static Intent bookNowIntent(String vendorId) {
        return new Intent(RuntimeEnvironment.getApplication(), BookNowActivity_.class)
                .putExtra("VENDOR_NAME", "Ravi Patil").putExtra("VENDOR_ID", vendorId)
                .putExtra("VENDOR_MOB", "9800000001").putExtra("VENDOR_IMG", "")
                .putExtra("VENDOR_DIS", "1.20").putExtra("VENDOR_PRICE", "$ 25/Hr")
                .putExtra("VENDOR_ADDRESS", "14 Station Road").putExtra("VENDOR_SUMMARY", "Fixes taps.")
                .putExtra("VENDOR_OTHER", "Tap repair,Pipe leaks").putExtra("VENDOR_RATING", "4.5");
    }

    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Waits until the list has an adapter, then answers its item count. */
    static int count(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        return list.getAdapter().getItemCount();
    }

    static View row(Activity activity, int listId, int position, int viewId) {
        layout(activity);
        RecyclerView list = activity.findViewById(listId);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }
}
