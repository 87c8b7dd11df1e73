/*
 * Shows confirmed bookings as rows of the shared history layout, one row per item of the list
 * passed in. onCreateViewHolder inflates a row and its holder looks up the four text views once,
 * onBindViewHolder fills them from the item at the row's position, and clearData empties the list
 * and tells the RecyclerView which rows went.
 */
package com.selveno.callaplumber_u.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.callaplumber_u.R;
import com.selveno.callaplumber_u.custom.CustomBoldTextView;
import com.selveno.callaplumber_u.custom.CustomTextView;
import com.selveno.callaplumber_u.model.ModelGetHistory.Confirmed;

import java.util.List;

/**
 * The Class AppConfirmedAdapter will be used to populate list of user
 * confirmed bookings.
 */
public class AppConfirmedAdapter extends RecyclerView.Adapter<AppConfirmedAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * The caller's own list is stored, so clearData empties that same list, and any change the
     * caller makes shows only after a notify call on this adapter.
     */
    private final List<Confirmed> confirmeds;

    /**
     * Instantiates a new confirmed bookings adapter.
     *
     * @param context  the context
     * @param confirmeds the confirmed bookings list
     */
    public AppConfirmedAdapter(Context context, List<Confirmed> confirmeds) {
        this.mContext = context;
        this.confirmeds = confirmeds;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Have reference of layout
        View view = LayoutInflater.from(mContext).inflate(R.layout.raw_layout_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Prefixing "" turns each value into a String, so a null field shows as the text "null".
        holder.txtDate.setText(""+confirmeds.get(position).getBookingDate());
        // The status, not a payment type, goes into txtPaymentType.
        holder.txtPaymentType.setText(""+confirmeds.get(position).getBookingStatus());
        holder.txtProviderName.setText(""+confirmeds.get(position).getVendorName());
        holder.txtServices.setText(""+confirmeds.get(position).getService());


    }

    @Override
    public int getItemCount() {
        return confirmeds.size();
    }
    public void clearData() {
        // The size is read once before the loop because each remove(0) shrinks the list; with 3
        // items index 0 is removed three times, then rows 0 to 2 are reported removed in one call.
        // An empty list skips the notify.
        int size = confirmeds.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                confirmeds.remove(0);
            }
            this.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * View holder the adapter used to find view and
     * mapped with id
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CustomTextView txtDate = null;
        private CustomTextView txtServices = null;
        private CustomBoldTextView txtPaymentType = null;
        private CustomBoldTextView txtProviderName = null;

        private ViewHolder(View itemView) {
            super(itemView);
            // find id
            txtDate = itemView.findViewById(R.id.txtDate);
            txtPaymentType = itemView.findViewById(R.id.txtPaymentType);
            txtProviderName = itemView.findViewById(R.id.txtProviderName);
            txtServices = itemView.findViewById(R.id.txtServices);


        }
    }

}
