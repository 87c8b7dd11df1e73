package com.selveno.callaplumber_u.model;

/**
 * A selectable time slot. Two slots count as equal when their display values match, whatever their
 * ids.
 */
public class ModelTimeSlotData {

    private String time_id;

    public ModelTimeSlotData(String time_id, String time_slot_value) {
        this.time_id = time_id;
        this.time_slot_value = time_slot_value;
    }

    private String time_slot_value;

    public String getTime_id() {
        return time_id;
    }

    public void setTime_id(String time_id) {
        this.time_id = time_id;
    }

    public String getTime_slot_value() {
        return time_slot_value;
    }

    public void setTime_slot_value(String time_slot_value) {
        this.time_slot_value = time_slot_value;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        else {

           // Casting without a type check throws ClassCastException when this is compared with any
           // other type.
           ModelTimeSlotData p = (ModelTimeSlotData) o;
            // Throws a NullPointerException if either slot has a null value. hashCode is not
            // overridden to match this equals.
            if(p.getTime_slot_value().equals(this.getTime_slot_value())) {
                return true;
            }
            else
                return false;
        }
    }
}
