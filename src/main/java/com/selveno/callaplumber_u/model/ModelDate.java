/*
 * An empty class with no fields or methods of its own.
 */
package com.selveno.callaplumber_u.model;

public class ModelDate {
}
