package com.selveno.callaplumber_u.custom.calender;

import org.joda.time.LocalDate;

/**
 * Callback that passes a chosen day up as a Joda LocalDate.
 */
public interface OnChildDateSelectedListener {
    public void onDateSelectedChild(LocalDate localDate);
}
