package com.wp.android.wekey.styleview;

import android.view.MotionEvent;

final class NullScrollOverListener implements ScrollOverCallback {
    final ScrollOverListView listView;

    NullScrollOverListener(ScrollOverListView scrollOverListView) {
        listView = scrollOverListView;
    }

    @Override
    public final boolean handleOverScroll(int deltaY) {
        return false;
    }

    @Override
    public final boolean handleTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event, int bottomThreshold) {
        return false;
    }

    @Override
    public final boolean isOverScrolledTop() {
        return false;
    }

    @Override
    public final boolean isOverScrolledBottom() {
        return false;
    }
}
