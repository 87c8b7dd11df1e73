package com.selveno.callaplumber_u.net;

/**
 * Holds one value in a final field, so that it is published fully built.
 */
public class FinalWrapper<T> {
    public final T value;

    public FinalWrapper(T value) {
        this.value = value;
    }
}
