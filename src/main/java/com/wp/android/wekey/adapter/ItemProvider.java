/*
 * Abstract source of an item count and of one view per index.
 */
package com.wp.android.wekey.adapter;

import android.view.View;

public abstract class ItemProvider {
	public abstract int getItemCount();

	public abstract View getItemView(int i);
}
