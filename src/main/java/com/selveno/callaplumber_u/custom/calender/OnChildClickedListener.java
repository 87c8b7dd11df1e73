/*
 * Callback from a day view telling whether it was selected.
 */
package com.selveno.callaplumber_u.custom.calender;

public interface OnChildClickedListener {
    public void onChildClick(boolean select);
}
