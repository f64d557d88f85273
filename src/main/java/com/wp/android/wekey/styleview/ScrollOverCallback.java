/*
 * Hooks for a pull-down at the top, a pull-up at the bottom, and touch down, move and up, each
 * returning a boolean.
 */
package com.wp.android.wekey.styleview;

import android.view.MotionEvent;

public interface ScrollOverCallback {
    boolean onTopPullDown(int deltaY);
    boolean onTouchDown(MotionEvent ev);
    boolean onTouchMove(MotionEvent event, int deltaY);
    boolean onBottomPullUp();
    boolean onTouchUp();
}
