/*
 * Holds one time slot row: a click updates both the row's look and its item's selected flag, then
 * reports the item to the listener, which is the adapter.
 */
package com.selveno.callaplumber_u.adapter.TimeSlot;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.callaplumber_u.R;
import com.selveno.callaplumber_u.custom.CustomBoldCheckedTextView;
import com.selveno.callaplumber_u.model.ModelTimeSlotSelectItem;

public class TimeSlotViewHolder extends RecyclerView.ViewHolder {
    /**
     * Returned by the adapter's getItemViewType, so getItemViewType here tells the click handler
     * which mode is active.
     */
    public static final int MULTI_SELECTION = 2;
    public static final int SINGLE_SELECTION = 1;
    CustomBoldCheckedTextView txtTimeSlot;
    ModelTimeSlotSelectItem mItem;

    OnItemSelectedListener itemSelectedListener;

    public TimeSlotViewHolder(View view, OnItemSelectedListener itemSelectedListener) {
        super(view);
        this.itemSelectedListener = itemSelectedListener;
        txtTimeSlot = view.findViewById(R.id.txtTimeSlot);
        txtTimeSlot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only in multi mode can a click uncheck a selected slot; in single mode a click
                // always checks, so tapping the selected slot again keeps it selected.
                if (mItem.isSelected() && getItemViewType() == MULTI_SELECTION) {
                    setChecked(false);
                } else {
                    setChecked(true);
                }
                TimeSlotViewHolder.this.itemSelectedListener.onItemSelected(mItem);
            }
        });
    }

    /**
     * Keeps three things in step: the light gray highlight, the model's selected flag and the
     * check mark; mItem must already be bound.
     */
    public void setChecked(boolean checked) {
        if (checked)
            txtTimeSlot.setBackgroundColor(Color.LTGRAY);
        else
            txtTimeSlot.setBackground(null);
        mItem.setSelected(checked);
        txtTimeSlot.setChecked(checked);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(ModelTimeSlotSelectItem item);
    }
}
