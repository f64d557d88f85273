/*
 * Handles taps in the first settings tab group. Position 0 opens the screen for disabling dynamic
 * passwords only when a current account is set, and otherwise shows a toast. Other positions do
 * nothing.
 */
package com.wp.android.wekey.adapter.fragment;

import android.content.Intent;

import com.wp.android.wekey.ForbiddenDynamic;
import com.wp.android.wekey.styleview.TabSelectListener;

final class DynamicPasswordTabListener implements TabSelectListener{

	final SettingFragment fragment;
	
	DynamicPasswordTabListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTabSelected(int position) {
		
		switch (position) {
		case 0:
			{
				// The account check comes first, so without an account no activity starts.
				if(fragment.app.getCurrentUser() == null) {
					
					fragment.showToast("没有设置当前帐号");
				}
				else {
					
					fragment.startActivity(new Intent(fragment.getActivity(), ForbiddenDynamic.class));
				}
			}
			break;

		default:
			break;
		}
	}
}
