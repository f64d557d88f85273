/*
 * Click handler bound to one fixed tab index. A click passes that index to the TabSelectListener,
 * and does nothing when the listener is null.
 */
package com.wp.android.wekey.styleview;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
	final TabView tabView;
	final TabSelectListener listener;
    final int index;

    TabClickListener(TabView tab, TabSelectListener listener, int index) {
		this.tabView = tab;
		this.listener = listener;
		this.index = index;
	}

    @Override
    public final void onClick(View view) {
        if (listener != null) {
            listener.onTabSelected(index);
        }
    }
}
