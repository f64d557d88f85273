/*
 * ListView that reports edge gestures to a ScrollOverCallback. On each move it measures the raw
 * vertical change since the last event and, unless onTouchMove claims it, asks onTopPullDown when
 * the list sits at its top and the finger moves down, or onBottomPullUp when the last rows fill
 * the bottom and the finger moves up. The list's own scrolling still receives every event.
 */
package com.wp.android.wekey.styleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 可防止列表中的滚动操作和整体上下滚动操作的冲突，在适当的时候能够处理后续的滚动
 */
public class ScrollOverListView extends ListView
{

	public ScrollOverListView(Context context)
	{
		super(context);
	}


	public ScrollOverListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}


	public ScrollOverListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * 滚动事件处理接口
	 */
	private ScrollOverCallback touchHandler = new NullScrollOverListener(this);

	/*
	 * 当前跟踪手指的位置
	 */
	private int lastTouchY;

	/*
	 * 头部项的数量
	 */
	private int headerCount = 0;

	/**
	 * Number of rows at the end of the adapter left out of the bottom check; setBottomPosition
	 * sets it to 1, so e.g. 20 items count as 19.
	 */
	private int bottomOffset = 0;


	public final void setTouchHandler(ScrollOverCallback handler)
	{
		this.touchHandler = handler;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getAction();
		// Raw screen Y is used so dy does not change with the list's own movement.
		int newY = (int)event.getRawY();
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			lastTouchY = newY;
			this.touchHandler.onTouchDown(event);
			break;
		case MotionEvent.ACTION_MOVE:
			int count = this.getChildCount();

			if (count == 0)
			{
				return super.onTouchEvent(event);
			}

			int adapterCount = getAdapter().getCount() - bottomOffset;
			int dy = newY - lastTouchY;
			int listFirstPixel = this.getChildAt(0).getTop();
			int listTopPixel = getListPaddingTop();
			int listBottomPixel = this.getChildAt(count - 1).getBottom();
			int heightPixel = this.getHeight() - getPaddingBottom();
			int position = this.getFirstVisiblePosition();

			// A true return only skips the later edge checks; every path still passes the event to
			// ListView.
			if (this.touchHandler.onTouchMove(event, dy))
			{
				lastTouchY = newY;
				return super.onTouchEvent(event);
			}

			if (position <= headerCount && listFirstPixel >= listTopPixel && dy > 0)
			{
				if (this.touchHandler.onTopPullDown(dy))
				{
					lastTouchY = newY;
					return super.onTouchEvent(event);
				}
			}

			// E.g. with 19 counted items, 8 children and first position 11, 8 + 11 >= 19 marks the
			// end as reached.
			if ((count + position >= adapterCount) && listBottomPixel <= heightPixel && dy < 0)
			{
				if (this.touchHandler.onBottomPullUp())
				{
					lastTouchY = newY;
					return super.onTouchEvent(event);
				}
			}

			break;
		case MotionEvent.ACTION_UP:
			if (this.touchHandler.onTouchUp())
			{
				lastTouchY = newY;
				return super.onTouchEvent(event);
			}
			break;
		}

		lastTouchY = newY;
		return super.onTouchEvent(event);
	}


	public final void setBottomPosition() {
		if (getAdapter() == null)
			throw new NullPointerException("You must set adapter before setBottonPosition!");
		
		bottomOffset = 1;
	}
}
