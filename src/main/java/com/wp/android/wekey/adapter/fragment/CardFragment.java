/*
 * Builds the whole view in code: a centered TextView reading "CARD " that fills its parent, with
 * the same margin on all four sides.
 */
package com.wp.android.wekey.adapter.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class CardFragment extends Fragment{

	
	
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			
		float dp = 8;
		DisplayMetrics metric = getResources().getDisplayMetrics();
		// Converts 8 dp to pixels using the display density. At density 2.0 this gives 16 px, and
		// the int cast drops any fraction.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metric);
		
		TextView tv = new TextView(getActivity());
		lparams.setMargins(px, px, px, px);
		tv.setLayoutParams(lparams);
		tv.setGravity(Gravity.CENTER);
		tv.setText("CARD ");
			
		return tv;
	}
}
