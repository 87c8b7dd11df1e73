/*
 * Status, message and a list of ModelNearestVendorData entries; all three are read-only and
 * default to null.
 */
package com.selveno.callaplumber_u.model;

import java.util.List;

public class ModelNearestVendor {

    private String status;

    private String message;

    private List<ModelNearestVendorData> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<ModelNearestVendorData> getData() {
        return data;
    }
}
