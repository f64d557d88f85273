/*
 * Footer click handler that runs one load-more at a time: it sets loadingMore, shows the footer
 * and calls onLoadMore, and PullDownHandler message 5 clears the flag again.
 */
package com.wp.android.wekey.styleview;

import android.view.View;

final class PullDownClickListener implements View.OnClickListener {
	final PullDownView pullDownView;
	
	PullDownClickListener(PullDownView view) {
		this.pullDownView = view;
	}
	
	@Override
	public final void onClick(View view) {
		if (!this.pullDownView.loadingMore) {
			this.pullDownView.loadingMore = true;
			this.pullDownView.footer.setVisibility(View.VISIBLE);
			this.pullDownView.listener.onLoadMore();
		}
	}
}
