/*
 * Unchecked exception holding only a message, so callers need not declare or catch it.
 */
package com.selveno.callaplumber_u.custom;

public class FastException extends RuntimeException {
    public FastException(String message) {
        super(message);
    }
}
