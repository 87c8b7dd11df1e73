/*
 * Status, message and a list of ModelGetAddressData entries, all read-only; a field missing from
 * input stays null.
 */
package com.selveno.callaplumber_u.model;

import java.util.List;

public class ModelGetAddress {

    private String status;

    private String message;

    private List<ModelGetAddressData> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<ModelGetAddressData> getData() {
        return data;
    }
}
