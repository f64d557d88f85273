/*
 * Click handler that closes the avatar picker popup it was built with, regardless of which view
 * was clicked.
 */
package com.wp.android.wekey.styleview;

import android.view.View;

final class AvatarPickerCancelListener implements View.OnClickListener {
	final AvatarPickerPopup popup;

	AvatarPickerCancelListener(AvatarPickerPopup popup) {
		this.popup = popup;
	}
	
	@Override
	public final void onClick(View view) {
		popup.dismiss();
	}
}
