/*
 * Listener whose two callbacks do nothing, for when refresh and load-more need no response.
 */
package com.wp.android.wekey.styleview;

final class PullDownListenerAdapter implements PullDownListener
{
	final PullDownView pullDownView;
	
	PullDownListenerAdapter(PullDownView view) {
		this.pullDownView = view;
	}
	
	@Override
	public final void onRefresh()
	{
	}


	@Override
	public final void onLoadMore()
	{
	}
}
