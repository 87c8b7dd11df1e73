package com.selveno.callaplumber_u.net;

/**
 * Listener that is handed a transferred amount as a long.
 */
public interface ProgressListener {
    void transferred(long num);
}
