/*
 * Timer step that opens the header for a refresh. While offset stays above REFRESH_OFFSET it posts
 * message 4 each run, then it clamps offset there, starts a refresh and cancels itself; it stops
 * at once if the view is cancelled.
 */
package com.wp.android.wekey.styleview;

import java.util.TimerTask;

final class PullDownRefreshTask extends TimerTask
{
	final PullDownView pullDownView;
	
	PullDownRefreshTask(PullDownView view) {
		this.pullDownView = view;
	}
	
	@Override
	public final void run()
	{
		if (this.pullDownView.cancelled)
		{
			cancel();
		}
		else
		{
			this.pullDownView.updateHeaderHeight();
			
			// Holds at REFRESH_OFFSET, not 0, keeping the header open while refreshing.
			if (this.pullDownView.offset > PullDownView.REFRESH_OFFSET)
			{
				this.pullDownView.handler.sendEmptyMessage(4);
			}
			else
			{
				this.pullDownView.offset = PullDownView.REFRESH_OFFSET;
				this.pullDownView.handler.sendEmptyMessage(4);
				
				// The refreshing flag limits message 2, and so onRefresh, to one call until
				// message 3 clears it.
				if (!this.pullDownView.refreshing)
				{
					this.pullDownView.refreshing = true;
					this.pullDownView.handler.sendEmptyMessage(2);
				}
				
				cancel();
			}
		}
	}
}
