/*
 * Wraps the given time slot data as selectable items and shows each one in a checkable row, with a
 * checkbox or radio check mark depending on the mode. Each view holder is created with this
 * adapter as its listener, so a row click reaches onItemSelected first. In single mode that method
 * clears every other selection and redraws all rows, then passes the item on to the outer
 * listener. Selection state lives in the items themselves, which getSelectedItems reads back.
 */
package com.selveno.callaplumber_u.adapter.TimeSlot;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.callaplumber_u.R;
import com.selveno.callaplumber_u.custom.FastSave;
import com.selveno.callaplumber_u.model.ModelTimeSlotData;
import com.selveno.callaplumber_u.model.ModelTimeSlotSelectItem;

import java.util.ArrayList;
import java.util.List;

public class TimeSlotAdapter extends RecyclerView.Adapter implements TimeSlotViewHolder.OnItemSelectedListener {

    TimeSlotViewHolder.OnItemSelectedListener listener;

    private FastSave fastSave;

    private boolean isMultiSelectionEnabled = false;
    /**
     * One entry per input slot, in input order; the selected flag stored here outlives view
     * holders as they are recycled.
     */
    private final List<ModelTimeSlotSelectItem> mValues;

    /**
     * Every item starts unselected; the input list is only read while the wrapper items are built.
     */
    public TimeSlotAdapter(TimeSlotViewHolder.OnItemSelectedListener listener, List<ModelTimeSlotData> timeSlotDataList, boolean isMultiSelectionEnabled, FastSave fastSave) {
        this.listener = listener;
        this.isMultiSelectionEnabled = isMultiSelectionEnabled;
        this.fastSave = fastSave;
        mValues = new ArrayList<>();
        for (ModelTimeSlotData timeSlotData : timeSlotDataList) {
            mValues.add(new ModelTimeSlotSelectItem(timeSlotData, false));
        }
    }

    @NonNull
    @Override
    public TimeSlotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_time_slot, parent, false);
        // Passing this adapter, not the outer listener, lets single selection be enforced before
        // the click is forwarded.
        return new TimeSlotViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        TimeSlotViewHolder timeSlotViewHolder = (TimeSlotViewHolder) holder;
        ModelTimeSlotSelectItem mItem = mValues.get(position);

        timeSlotViewHolder.txtTimeSlot.setText(mItem.getTime_slot_value());

        // Resolves a platform theme attribute to a drawable id: the multiple indicator is the
        // checkbox style, the single indicator the radio style.
        if (isMultiSelectionEnabled) {
            TypedValue typedValue = new TypedValue();
            timeSlotViewHolder.txtTimeSlot.getContext().getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorMultiple, typedValue, true);
            timeSlotViewHolder.txtTimeSlot.setCheckMarkDrawable(typedValue.resourceId);
        } else {
            TypedValue typedValue = new TypedValue();
            timeSlotViewHolder.txtTimeSlot.getContext().getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorSingle, typedValue, true);
            timeSlotViewHolder.txtTimeSlot.setCheckMarkDrawable(typedValue.resourceId);
        }

        // mItem must be set before setChecked, because setChecked writes the flag back into mItem;
        // reapplying the stored flag clears any highlight left over from the row's previous item.
        timeSlotViewHolder.mItem = mItem;
        timeSlotViewHolder.setChecked(timeSlotViewHolder.mItem.isSelected());

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Returns a new list in adapter order, empty when nothing is selected.
     */
    public List<ModelTimeSlotSelectItem> getSelectedItems() {
        List<ModelTimeSlotSelectItem> selectedItems = new ArrayList<>();
        for (ModelTimeSlotSelectItem item : mValues) {
            if (item.isSelected())
                selectedItems.add(item);
        }
        return selectedItems;
    }

    @Override
    public int getItemViewType(int position) {
        // The holder's click handler reads this type to decide whether a click on a selected row
        // may uncheck it.
        if (isMultiSelectionEnabled)
            return TimeSlotViewHolder.MULTI_SELECTION;
        else return TimeSlotViewHolder.SINGLE_SELECTION;
    }

    @Override
    public void onItemSelected(ModelTimeSlotSelectItem item) {
        // The holder has already marked the clicked item selected, so the loop only deselects the
        // others, matching items by equals; e.g. A selected, then B clicked: B is set true, the
        // loop sets A false, and the refresh removes A's highlight.
        if (!isMultiSelectionEnabled) {
            for (ModelTimeSlotSelectItem s : mValues) {
                if (!s.equals(item) && s.isSelected()) {
                    s.setSelected(false);
                } else if (s.equals(item) && item.isSelected()) {
                    s.setSelected(true);
                }
            }
            notifyDataSetChanged();
        }
        // Forwarded in both modes, after the selection flags are final.
        listener.onItemSelected(item);
    }
}
