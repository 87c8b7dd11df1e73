package com.selveno.callaplumber_u.model;

import java.util.Objects;

/**
 * Holds a time slot, whose identity is its time_slot_value alone. Equality and hashing ignore
 * time_id, so slots from different ids that show the same value collapse into one in sets and
 * maps.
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
        // A null argument or any other type is unequal.
        if (!(o instanceof ModelTimeSlotData)) {
            return false;
        }
        else {

           ModelTimeSlotData p = (ModelTimeSlotData) o;
            // Objects.equals treats two null values as equal. For example, ("1","9-10") equals
            // ("2","9-10").
            if(Objects.equals(p.getTime_slot_value(), this.getTime_slot_value())) {
                return true;
            }
            else
                return false;
        }
    }

    @Override
    public int hashCode() {
        // The hash uses the same single field as equals, so equal slots share a hash; a null value
        // hashes to 0.
        return Objects.hashCode(time_slot_value);
    }
}
