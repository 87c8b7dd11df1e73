/*
 * Binds one day cell of the horizontal picker. It shows the short weekday name and the day of the
 * month of a LocalDate, and switches the cell between the Style's selected and normal colours.
 * Every bind starts the cell unselected. A tap marks the cell, tells the adapter through
 * OnChildClickedListener, and then passes the date to the Style's listener.
 */
package com.selveno.callaplumber_u.custom.calender;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.callaplumber_u.R;

import org.joda.time.LocalDate;

class DayScrollDatePickerViewHolder extends RecyclerView.ViewHolder {

    private final Style style;
    private final TextView txtDayName;
    private final TextView txtDayNumber;

    DayScrollDatePickerViewHolder(Style style, View itemView) {
        super(itemView);
        this.style = style;
        txtDayName = itemView.findViewById(R.id.txtDayName);
        txtDayNumber = itemView.findViewById(R.id.txtDayNumber);
    }

    /**
     * Shows the day plainly; a tap selects the cell, tells the adapter and hands the day on.
     */
    void onBind(final LocalDate date, final OnChildClickedListener listener) {
        // EEE gives a short weekday such as Mon, and d gives the day number without a leading
        // zero, such as 5.
        txtDayName.setText(date.toString("EEE"));
        txtDayNumber.setText(date.toString("d"));
        // Resetting on each bind stops a recycled view from keeping the selected colours of the
        // day it showed before.
        styleViewSection(false);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                styleViewSection(true);
                listener.onChildClick(true);
                style.dateSelectedListener.onDateSelectedChild(date);
            }
        });
    }

    void styleViewSection(boolean selected) {
        // An unselected cell has a transparent background, so the parent's background shows
        // through behind the normal text colour.
        itemView.setBackgroundColor(selected ? style.selectedBackground : Color.TRANSPARENT);
        int color = selected ? style.selectedTextColor : style.textColor;
        txtDayName.setTextColor(color);
        txtDayNumber.setTextColor(color);
    }
}
