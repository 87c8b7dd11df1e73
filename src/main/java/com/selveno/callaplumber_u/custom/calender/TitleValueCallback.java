package com.selveno.callaplumber_u.custom.calender;

import org.joda.time.LocalDate;

/**
 * Receives the date the picker reports for its title display.
 */
public interface TitleValueCallback {
    public void onTitleValueReturned(LocalDate localDate);
}
