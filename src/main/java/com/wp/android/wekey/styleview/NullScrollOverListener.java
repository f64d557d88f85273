/*
 * Do-nothing ScrollOverCallback: each of its five methods ignores its arguments and returns false.
 * The caller is therefore told that no top pull, bottom pull, touch down, move or up was handled.
 */
package com.wp.android.wekey.styleview;

import android.view.MotionEvent;

final class NullScrollOverListener implements ScrollOverCallback {
    final ScrollOverListView listView;

    NullScrollOverListener(ScrollOverListView scrollOverListView) {
        listView = scrollOverListView;
    }

    @Override
    public final boolean onTopPullDown(int deltaY) {
        return false;
    }

    @Override
    public final boolean onTouchDown(MotionEvent ev) {
        return false;
    }

    @Override
    public final boolean onTouchMove(MotionEvent event, int deltaY) {
        return false;
    }

    @Override
    public final boolean onBottomPullUp() {
        return false;
    }

    @Override
    public final boolean onTouchUp() {
        return false;
    }
}
