/*
 * Supplies TabView with its entries. The count is the size of the label list, and each entry is a
 * newly inflated setting_tab_item whose text view shows the label at that position.
 */
package com.wp.android.wekey.adapter.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wp.android.wekey.R;
import com.wp.android.wekey.adapter.ItemProvider;

import java.util.List;

final class SettingTabAdapter extends ItemProvider{

	Context context;
	List<String> items;
	final SettingFragment fragment;
	
	public SettingTabAdapter(SettingFragment fragment, Context context, List<String> items) {
		this.fragment = fragment;
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public View getItemView(int position) {
		
		// Inflated with a null parent, so a new view is created on every call and none is reused.
		View view = LayoutInflater.from(context).inflate(R.layout.setting_tab_item, null);
		((TextView)view.findViewById(R.id.tv)).setText(items.get(position));
		
		return view;
	}
}
