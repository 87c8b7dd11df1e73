package com.selveno.callaplumber_u.custom.calender;

/**
 * The day cells' colours, and the listener a tapped cell hands its day to.
 */
class Style {

    final int selectedBackground;
    final int selectedTextColor;
    final int textColor;
    final OnChildDateSelectedListener dateSelectedListener;

    /**
     * Colours are resolved colour ints, not resource ids.
     */
    Style(int selectedBackground, int selectedTextColor, int textColor, OnChildDateSelectedListener dateSelectedListener) {
        this.selectedBackground = selectedBackground;
        this.selectedTextColor = selectedTextColor;
        this.textColor = textColor;
        this.dateSelectedListener = dateSelectedListener;
    }
}
