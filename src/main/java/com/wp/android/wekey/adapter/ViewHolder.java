/*
 * Caches a journal row's three TextViews so JournalLogAdapter.getView skips the lookups on
 * recycled rows.
 */
package com.wp.android.wekey.adapter;

import android.widget.TextView;

final class ViewHolder {
	public TextView contentView;
	public TextView methodView;
	public TextView timeView;
	final JournalLogAdapter owner;

	ViewHolder(JournalLogAdapter adapter) {
		super();
		owner = adapter;
	}
}
