/*
 * Status and message strings, exposed read-only; no setter or constructor assigns them.
 */
package com.selveno.callaplumber_u.model;

public class ModelProfileUpdate {

    private String status;

    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
