/*
 * Backs a RecyclerView of consecutive days, where position n shows startDate plus n days. The
 * start is today unless set, and the list runs to endDate inclusive, or is effectively endless
 * when no end is set. One selected position is kept; it is restyled on bind, and the previously
 * selected item is asked to rebind. The TitleValueCallback receives the start date when it is
 * created or changed, and every date as it is bound.
 */
package com.selveno.callaplumber_u.custom.calender;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.callaplumber_u.R;

import org.joda.time.Days;
import org.joda.time.LocalDate;

class DayScrollDatePickerAdapter extends RecyclerView.Adapter<DayScrollDatePickerViewHolder> {

    private LocalDate startDate;
    private LocalDate endDate;
    private TitleValueCallback callback;
    private Style style;
    /**
     * Adapter position of the selected day, or null while nothing is selected.
     */
    private Integer selectedPosition = null;


    public DayScrollDatePickerAdapter(Style style,
                                      TitleValueCallback callback) {
        this.callback = callback;
        // A no-argument LocalDate is today's date in the default time zone.
        startDate = new LocalDate();
        this.style = style;
        callback.onTitleValueReturned(startDate);
    }

    public void setStartDate(int day, int month, int year) {
        // The day is set last, so it is checked against the new month and year and never clamped.
        startDate = startDate.withYear(year).withMonthOfYear(month).withDayOfMonth(day);
        callback.onTitleValueReturned(startDate);
    }

    public void setEndDate(int day, int month, int year) {
        // Every field of startDate is replaced, so only the given day, month and year count.
        endDate = startDate.withYear(year).withMonthOfYear(month).withDayOfMonth(day);
    }

    @Override
    public DayScrollDatePickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.datepicker_day_list_item, parent, false);
        return new DayScrollDatePickerViewHolder(style, view);
    }

    @Override
    public void onBindViewHolder(final DayScrollDatePickerViewHolder holder, int position) {
        final LocalDate date = startDate.plusDays(position);
        // This fires on every bind, so the callback last sees whichever date was bound most
        // recently.
        callback.onTitleValueReturned(date);
        holder.onBind(date, new OnChildClickedListener() {
            @Override
            public void onChildClick(boolean select) {
                if (select) {
                    if (selectedPosition != null) {
                        // This asks the old selection to rebind and redraw before the new position
                        // replaces it.
                        notifyItemChanged(selectedPosition);
                    }
                    // The position is read at click time rather than captured at bind time.
                    selectedPosition = holder.getAdapterPosition();
                }
            }
        });
        if (selectedPosition != null && selectedPosition == holder.getAdapterPosition()) {
            holder.styleViewSection(true);
        }
    }

    @Override
    public int getItemCount() {
        if (endDate != null) {
            // With start 1 Jan and end 7 Jan, daysBetween gives 6, so there are 7 items: positions
            // 0 through 6.
            return Days.daysBetween(startDate, endDate).getDays() + 1;
        } else {
            return Integer.MAX_VALUE;
        }
    }
}
