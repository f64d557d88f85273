package com.wp.android.wekey.styleview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wp.android.wekey.R;

import java.text.SimpleDateFormat;
import java.util.Timer;

/**
 * Pull-to-refresh list: a header above a ScrollOverListView and a "load more" footer at the end
 * of the list. A release with the header pulled past 105 px refreshes, a shorter one collapses.
 */
public class PullDownView extends LinearLayout implements ScrollOverCallback
{
	static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

	static final int REFRESH_OFFSET = 105;

	View header;
	LinearLayout.LayoutParams headerParams;
	ImageView arrowView;
	View progressView;
	TextView statusView;
	TextView dateView;

	View footer;
	TextView footerText;
	private View footerLayout;

	private ScrollOverListView listView;

	PullDownListener listener = new PullDownListenerAdapter(this);
	Handler handler = new PullDownHandler(this);

	/** Header height in px; timer tasks move it, message 4 applies it. */
	int offset;
	boolean refreshing;
	boolean loadingMore;
	boolean cancelled;
	private boolean pulling;


	public PullDownView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);

		header = LayoutInflater.from(context).inflate(R.layout.pulldown_header, null);
		headerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		addView(header, headerParams);
		arrowView = (ImageView) header.findViewById(R.id.pulldown_header_arrow);
		progressView = header.findViewById(R.id.pulldown_header_loading);
		statusView = (TextView) header.findViewById(R.id.pulldown_header_text);
		dateView = (TextView) header.findViewById(R.id.pulldown_header_date);

		listView = new ScrollOverListView(context);
		listView.setTouchHandler(this);
		addView(listView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		footerLayout = LayoutInflater.from(context).inflate(R.layout.pulldown_footer, null);
		footerText = (TextView) footerLayout.findViewById(R.id.pulldown_footer_text);
		footer = footerLayout.findViewById(R.id.pulldown_footer_loading);
		footerLayout.setOnClickListener(new PullDownClickListener(this));
	}


	public final void setPullDownListener(PullDownListener listener)
	{
		this.listener = listener;
	}


	public final ListView getListView()
	{
		return listView;
	}


	/**
	 * Call after the list has its adapter: adds the footer and puts the header in its idle state.
	 */
	public final void prepareList()
	{
		listView.addFooterView(footerLayout);
		listView.setBottomPosition();
		handler.sendEmptyMessage(1);
	}


	public final void finishRefresh()
	{
		// Message 3 clears refreshing before it calls back here, so this posts it only once.
		if (refreshing)
		{
			handler.sendEmptyMessage(3);
		}
	}


	public final void finishLoadMore()
	{
		handler.sendEmptyMessage(5);
	}


	/**
	 * Ends whichever load is running, also when none of them got an answer.
	 */
	public final void finishLoading()
	{
		finishRefresh();
		finishLoadMore();
	}


	final void setHeaderOffset(int height)
	{
		offset = height;
		headerParams.height = height;
		if (!refreshing)
		{
			statusView.setText(height >= REFRESH_OFFSET ? "松开可以刷新" : "下拉可以刷新");
		}
		resetHeader();
	}


	final void resetHeader()
	{
		header.setLayoutParams(headerParams);
	}


	/** One step of the header closing, run by the timer tasks. */
	final void updateHeaderHeight()
	{
		offset -= 15;
	}


	@Override
	protected void onDetachedFromWindow()
	{
		cancelled = true;
		super.onDetachedFromWindow();
	}


	@Override
	public final boolean onTopPullDown(int deltaY)
	{
		if (refreshing)
		{
			return false;
		}
		pulling = true;
		setHeaderOffset(offset + deltaY);
		return true;
	}


	@Override
	public final boolean onTouchDown(MotionEvent ev)
	{
		return false;
	}


	@Override
	public final boolean onTouchMove(MotionEvent event, int deltaY)
	{
		if (!pulling)
		{
			return false;
		}
		setHeaderOffset(Math.max(0, offset + deltaY));
		return true;
	}


	@Override
	public final boolean onBottomPullUp()
	{
		return false;
	}


	/** Called on the release of a touch. */
	@Override
	public final boolean onTouchUp()
	{
		if (!pulling)
		{
			return false;
		}
		pulling = false;
		cancelled = false;
		if (offset >= REFRESH_OFFSET)
		{
			new Timer(true).schedule(new PullDownRefreshTask(this), 0, 10);
		}
		else
		{
			new Timer(true).schedule(new PullDownCollapseTask(this), 0, 10);
		}
		return true;
	}
}
