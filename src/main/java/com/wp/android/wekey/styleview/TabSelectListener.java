/*
 * Receives the index of the tab that was clicked.
 */
package com.wp.android.wekey.styleview;

public interface TabSelectListener {
    void onTabSelected(int index);
}
