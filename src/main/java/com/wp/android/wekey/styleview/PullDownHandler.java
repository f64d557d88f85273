/*
 * Applies PullDownView state changes on the handler's thread, keyed by message code, so timer
 * tasks only change fields and post codes. Code 1 resets the header to the idle pull-to-refresh
 * state, 2 enters refreshing and calls onRefresh, 3 ends a refresh and closes the header, 4 moves
 * the header to the current offset, and 5 ends a load-more.
 */
package com.wp.android.wekey.styleview;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.wp.android.wekey.R;

import java.util.Date;

final class PullDownHandler extends Handler
{
	final PullDownView pullDownView;

	PullDownHandler(PullDownView pullDownView) {
		this.pullDownView = pullDownView;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			this.pullDownView.headerParams.height = 0;
			this.pullDownView.progressView.setVisibility(View.GONE);
			this.pullDownView.statusView.setText("下拉可以刷新");
			this.pullDownView.dateView = (TextView) this.pullDownView.header.findViewById(R.id.pulldown_header_date);
			this.pullDownView.dateView.setVisibility(View.VISIBLE);
			this.pullDownView.dateView.setText("更新于：" + PullDownView.dateFormat.format(new Date(System.currentTimeMillis())));
			this.pullDownView.arrowView.setVisibility(View.VISIBLE);
			this.pullDownView.resetHeader();
			break;
		case 2:
			this.pullDownView.statusView.setText("正在刷新");
			this.pullDownView.arrowView.clearAnimation();
			this.pullDownView.arrowView.setVisibility(View.INVISIBLE);
			this.pullDownView.progressView.setVisibility(View.VISIBLE);
			// The refresh work starts only after the header widgets show the busy state.
			this.pullDownView.listener.onRefresh();
			break;
		case 3:
			// Clearing refreshing here lets PullDownRefreshTask post message 2 again on the next
			// pull.
			this.pullDownView.refreshing = false;
			this.pullDownView.finishRefresh();
			this.pullDownView.arrowView.setVisibility(View.VISIBLE);
			this.pullDownView.progressView.setVisibility(View.GONE);
			this.pullDownView.dateView.setText("更新于：" + PullDownView.dateFormat.format(new Date(System.currentTimeMillis())));
			this.pullDownView.setHeaderOffset(0);
			this.pullDownView.resetHeader();
			break;
		case 4:
			this.pullDownView.setHeaderOffset( this.pullDownView.offset);
			break;
		case 5:
			this.pullDownView.loadingMore = false;
			this.pullDownView.footerText.setText("上拉加载更多");
			this.pullDownView.footer.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
