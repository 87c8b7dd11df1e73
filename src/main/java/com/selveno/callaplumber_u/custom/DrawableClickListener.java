/*
 * Callback that receives a click tagged with one of four positions: top, bottom, left or right.
 */
package com.selveno.callaplumber_u.custom;

public interface  DrawableClickListener {

    enum DrawablePosition { TOP, BOTTOM, LEFT, RIGHT };
    void onClick(DrawablePosition target);
}
