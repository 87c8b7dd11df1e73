/*
 * Status, message and a list of ModelCategoryData, all read-only; any field left unset stays null.
 */
package com.selveno.callaplumber_u.model;

import java.util.List;

public class ModelCategory {

    private String status;

    private String message;

    private List<ModelCategoryData> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<ModelCategoryData> getData() {
        return data;
    }
}
