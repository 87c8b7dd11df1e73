/*
 * A small stand-in for the AwesomeValidation library, which no registry serves: only the style
 * the app uses.
 */
package com.basgeekball.awesomevalidation;

public enum ValidationStyle {
    BASIC
}
