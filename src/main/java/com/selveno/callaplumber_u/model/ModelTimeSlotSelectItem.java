/*
 * Wraps a ModelTimeSlotData in a changeable selected flag, so a list can mark or unmark a slot
 * without touching the slot data.
 */
package com.selveno.callaplumber_u.model;

/**
 * A time slot with its selection state in the slot list.
 */
public class ModelTimeSlotSelectItem {

    private final ModelTimeSlotData timeSlotData;

    private boolean selected;

    public ModelTimeSlotSelectItem(ModelTimeSlotData timeSlotData, boolean selected) {
        this.timeSlotData = timeSlotData;
        this.selected = selected;
    }

    /**
     * Both getters read straight through to the wrapped slot, so a null slot makes either one
     * throw NullPointerException.
     */
    public String getTime_id() {
        return timeSlotData.getTime_id();
    }

    public String getTime_slot_value() {
        return timeSlotData.getTime_slot_value();
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Changes only this wrapper's flag; other wrappers around the same slot data keep their own
     * state.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
