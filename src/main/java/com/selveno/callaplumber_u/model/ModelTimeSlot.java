/*
 * Status, message and a list of ModelTimeSlotData entries, all read-only and null until filled.
 */
package com.selveno.callaplumber_u.model;

import java.util.List;

public class ModelTimeSlot {

    private String status;

    private String message;

    private List<ModelTimeSlotData> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<ModelTimeSlotData> getData() {
        return data;
    }
}
