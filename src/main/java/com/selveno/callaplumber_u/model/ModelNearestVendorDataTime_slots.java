package com.selveno.callaplumber_u.model;

/**
 * Holds one vendor time slot: an id plus its display value. It has no constructor with arguments,
 * so the fields start as null until they are set.
 */
public class ModelNearestVendorDataTime_slots {

    private String time_id;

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
}
