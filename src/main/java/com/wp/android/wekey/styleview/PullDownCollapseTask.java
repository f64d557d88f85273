/*
 * Timer step that collapses the pull-down header. Each run updates the height and posts message 4
 * so the handler applies offset, and the task stops after clamping offset to 0 or as soon as the
 * view is cancelled.
 */
package com.wp.android.wekey.styleview;

import java.util.TimerTask;

final class PullDownCollapseTask extends TimerTask
{
	final PullDownView pullDownView;
	
	PullDownCollapseTask(PullDownView view) {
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
			
			if (this.pullDownView.offset > 0)
			{
				this.pullDownView.handler.sendEmptyMessage(4);
			}
			else
			{
				this.pullDownView.offset = 0;
				this.pullDownView.handler.sendEmptyMessage(4);
				cancel();
			}
		}
	}
}
