/*
 * Builds the settings screen from two TabView groups, each fed by a SettingTabAdapter over a list
 * of labels. The first group holds a single entry for disabling the dynamic password, handled by
 * DynamicPasswordTabListener. The second holds feedback and about entries, handled by
 * SettingTabListener. The label order has to stay aligned with the position cases in these
 * listeners.
 */
package com.wp.android.wekey.adapter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wp.android.wekey.R;
import com.wp.android.wekey.styleview.TabView;

import java.util.ArrayList;
import java.util.List;

/** 设置 */
public final class SettingFragment extends BaseFragment {

	private TabView firstTabView;
	
	private TabView secondTabView;
	
	// ---------------------------------------- fragment 周期 --------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.setting_fragment, container, false);
		
		// A single label here, so DynamicPasswordTabListener acts only on position 0.
		List<String> items = new ArrayList<String>();
		items.add("禁用动态密码");
		
		firstTabView = (TabView) view.findViewById(R.id.setting_tabview1);
		firstTabView.setAdapter(new SettingTabAdapter(this, getActivity(), items));
		firstTabView.setTabSelectListener(new DynamicPasswordTabListener(this));
		
		secondTabView = (TabView) view.findViewById(R.id.setting_tabview);
		
		// A new list so the first adapter keeps its own labels. Order matters: feedback is
		// position 0 and about is position 1 in SettingTabListener.
		items = new ArrayList<String>();
		items.add("反馈");
		items.add("关于密保");
		
		secondTabView.setAdapter(new SettingTabAdapter(this, getActivity(), items));
		secondTabView.setTabSelectListener(new SettingTabListener(this));
		
		return view;
	}
}
