/*
 * Vertical grouped list of tab rows. setAdapter adds one view per provider item and gives each a
 * background by its position, and setTabSelectListener then attaches a TabClickListener carrying
 * each row's index. The listener call must come after setAdapter, since it loops over tabCount.
 */
package com.wp.android.wekey.styleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.wp.android.wekey.R;
import com.wp.android.wekey.adapter.ItemProvider;

public class TabView extends LinearLayout
{
	ItemProvider adapter;

	TabSelectListener listener;

	int tabCount = 0;


	public TabView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.setOrientation(LinearLayout.VERTICAL);
		
		// 防止子View获得焦点
		this.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

		// 设置默认背景
		this.setBackgroundResource(R.drawable.background_view_rounded_container);
	}


	public final void setAdapter(ItemProvider adapter)
	{
		this.adapter = adapter;

		if (adapter != null)
		{
			tabCount = adapter.getItemCount();
			for (int index = 0; index < tabCount; index++)
			{
				addView(adapter.getItemView(index));
			}

			// count comes from getChildCount, so it includes any child already present; e.g. 3
			// rows get top, middle and bottom, and 2 rows get top and bottom.
			int count = getChildCount();
			if (count > 1)
			{
				for (int i = 0; i < count; i++)
				{
					View view = this.getChildAt(i);
					if (i == 0)
					{
						view.setBackgroundResource(R.drawable.background_view_rounded_top);
					}
					else if (i > 0 && i < count - 1)
					{
						view.setBackgroundResource(R.drawable.background_view_rounded_middle);
					}
					else if (i == count - 1)
					{
						view.setBackgroundResource(R.drawable.background_view_rounded_bottom);
					}
				}
			}
			else if (count == 1)
			{
				// A lone row gets the single-row background instead.
				this.getChildAt(0).setBackgroundResource(R.drawable.background_view_rounded_single);
			}
		}
	}


	public final void setTabSelectListener(TabSelectListener l)
	{
		this.listener = l;

		for (int index = 0; index < tabCount; index++)
		{
			this.getChildAt(index).setOnClickListener(new TabClickListener(this, l, index));
		}
	}


	// 强制View可点击
	@Override
	public void addView(View child)
	{
		super.addView(child);
		child.setClickable(true);
	}
}
