/*
 * Builds its whole layout in code: a vertical LinearLayout with a centred title TextView above a
 * horizontal RecyclerView of days fed by DayScrollDatePickerAdapter. The adapter reports a
 * LocalDate through TitleValueCallback, and the title shows that date's month and year. A tapped
 * cell hands its LocalDate to the Style's listener, which turns it into a java.util.Date and
 * passes it to whatever listener getSelectedDate registered.
 */
package com.selveno.callaplumber_u.custom.calender;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.callaplumber_u.R;

import org.joda.time.LocalDate;

/**
 * A month title over a horizontal strip of days; a tapped day is reported as a java.util.Date.
 */
public class DayScrollDatePicker extends LinearLayout {

    private final TextView txtTitle;
    private final DayScrollDatePickerAdapter adapter;
    /**
     * Null until getSelectedDate is called. Taps before then reach the null check and are dropped.
     */
    private OnDateSelectedListener onDateSelectedListener;

    public DayScrollDatePicker(Context context) {
        this(context, null);
    }

    public DayScrollDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        txtTitle = new TextView(context);
        txtTitle.setGravity(Gravity.CENTER);
        addView(txtTitle);
        // The arguments follow Style's order: app_green_logo for the selected background, white
        // for selected text, app_black for unselected text.
        Style style = new Style(ContextCompat.getColor(context, R.color.app_green_logo),
                ContextCompat.getColor(context, R.color.white),
                ContextCompat.getColor(context, R.color.app_black),
                new OnChildDateSelectedListener() {
                    @Override
                    public void onDateSelectedChild(LocalDate localDate) {
                        if (onDateSelectedListener != null) {
                            // Joda's toDate gives the start of that day in the device's default
                            // time zone.
                            onDateSelectedListener.onDateSelected(localDate.toDate());
                        }
                    }
                });
        adapter = new DayScrollDatePickerAdapter(style, new TitleValueCallback() {
            @Override
            public void onTitleValueReturned(LocalDate localDate) {
                // The pattern MMMM yyyy gives the full month name and four-digit year, written in
                // the default locale.
                txtTitle.setText(localDate.toString("MMMM yyyy"));
            }
        });
        RecyclerView rvDays = new RecyclerView(context);
        rvDays.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rvDays.setAdapter(adapter);
        addView(rvDays);
    }

    /**
     * Passes the bound to the adapter, then redraws every cell, since the range of days shown may
     * have changed.
     */
    public void setStartDate(int day, int month, int year) {
        adapter.setStartDate(day, month, year);
        adapter.notifyDataSetChanged();
    }

    public void setEndDate(int day, int month, int year) {
        adapter.setEndDate(day, month, year);
        adapter.notifyDataSetChanged();
    }

    /**
     * Despite the name, this returns nothing: it only stores the listener for later taps, and a
     * second call replaces the first listener.
     */
    public void getSelectedDate(OnDateSelectedListener listener) {
        onDateSelectedListener = listener;
    }
}
