/*
 * Backs a list of journal records. Callers fill it through addItems or empty it with clear, and
 * both call notifyDataSetChanged. getView turns each record into a row of three text fields and
 * reuses recycled rows through the ViewHolder kept in each view's tag.
 */
package com.wp.android.wekey.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wp.android.wekey.R;
import com.wp.android.wekey.bean.JournalRecord;

import java.util.ArrayList;

/**
 * List adapter for journal records. Every entry must be a JournalRecord, because getView casts
 * each one.
 */
public final class JournalLogAdapter extends BaseAdapter {
	private ArrayList items = new ArrayList();

	private Context context;

	private LayoutInflater inflater;

	public JournalLogAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = new ArrayList();
	}

	public final void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * A refreshMode of 1 replaces the current entries and any other value appends; with 3 entries
	 * and 2 new records, mode 1 leaves 2 and mode 0 leaves 5.
	 */
	public final void addItems(ArrayList records, int refreshMode) {
		if (refreshMode == 1) {
			items.clear();
		}
		for (int i = 0; i < records.size(); i++) {
			items.add(records.get(i));
		}

		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewholder;
		// A row is inflated and its TextViews looked up only when no recycled view is passed; a
		// recycled view must carry the ViewHolder set below in its tag.
		if (view == null) {
			view = inflater.inflate(R.layout.journal_content_item, null);
			viewholder = new ViewHolder(this);
			viewholder.contentView = (TextView) view
					.findViewById(R.id.jurnal_login_log_content);
			viewholder.methodView = (TextView) view
					.findViewById(R.id.jurnal_login_log_methods);
			viewholder.timeView = (TextView) view
					.findViewById(R.id.jurnal_login_log_time);
			view.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) view.getTag();
		}
		// Login type and app name are joined with no separator, so "A" and "B" show as "AB".
		viewholder.methodView
				.setText((new StringBuilder())
						.append(((JournalRecord) items.get(position)).getLoginType())
						.append(((JournalRecord) items.get(position)).getAppName())
						.toString());
		viewholder.contentView.setText(((JournalRecord) items.get(position)).getArea());
		viewholder.timeView.setText(((JournalRecord) items.get(position)).getLoginTime());
		return view;
	}
}
