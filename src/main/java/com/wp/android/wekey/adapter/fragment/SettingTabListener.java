/*
 * Handles taps in the second settings tab group. Position 0 opens the feedback screen only when a
 * current account exists, and otherwise shows a toast. Position 1 always opens the about screen.
 * Other positions do nothing.
 */
package com.wp.android.wekey.adapter.fragment;

import android.content.Intent;

import com.wp.android.wekey.FeedBack;
import com.wp.android.wekey.WeKeyAbout;
import com.wp.android.wekey.styleview.TabSelectListener;

final class SettingTabListener implements TabSelectListener{

	final SettingFragment fragment;
	
	SettingTabListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTabSelected(int position) {
		
		switch (position) {
		case 0:
			{
				// Feedback needs a current account; the about screen at position 1 does not.
				if(fragment.app.getCurrentUser() != null) {
					
					fragment.startActivity(new Intent(fragment.getActivity(), FeedBack.class));
				}
				else {
					
					fragment.showToast("当前没有帐号登录，无法发送反馈信息");
				}
			}
			break;
		case 1:
			{
				fragment.startActivity(new Intent(fragment.getActivity(), WeKeyAbout.class));
			}
			break;
			
		default:
			break;
		}
	}
}
