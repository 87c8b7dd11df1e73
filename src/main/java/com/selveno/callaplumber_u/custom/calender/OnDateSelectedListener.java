package com.selveno.callaplumber_u.custom.calender;

import java.util.Date;

/**
 * Callback that delivers a chosen date as a java.util.Date.
 */
public interface OnDateSelectedListener {
    public void onDateSelected(Date date);
}
