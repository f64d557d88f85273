/*
 * Holds an inflated layout with one text view and shows whatever string setNumber receives;
 * callers add the result of getView to their own hierarchy.
 */
package com.wp.android.wekey.styleview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wp.android.wekey.R;

public final class DynamicNumView {
	private RelativeLayout layout;
	
	private TextView numberView;
	
	public DynamicNumView(Context context)
	{
		this.layout  = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dynamic_num_layout, null);
		this.numberView = (TextView) this.layout.findViewById(R.id.dynamic_num);
	}
	
	public final View getView() {
		return this.layout;
	}
	
	public final void setNumber(String number) {
		// The string is shown as given, with no formatting.
		this.numberView.setText(number);
	}
}
