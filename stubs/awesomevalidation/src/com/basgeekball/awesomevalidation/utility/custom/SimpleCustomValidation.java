/*
 * A small stand-in for the AwesomeValidation library, which no registry serves: a rule written
 * by the caller that answers whether a field's text is valid.
 */
package com.basgeekball.awesomevalidation.utility.custom;

public interface SimpleCustomValidation {
    boolean compare(String input);
}
