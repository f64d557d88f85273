package com.wp.android.wekey.styleview;

import android.view.MotionEvent;

/**
 * Over-scroll and touch hooks; NullScrollOverListener answers false to every one.
 */
public interface ScrollOverCallback {
    boolean handleOverScroll(int deltaY);
    boolean handleTouchEvent(MotionEvent ev);
    boolean dispatchTouchEvent(MotionEvent event, int bottomCount);
    boolean isOverScrolledTop();
    boolean isOverScrolledBottom();
}
