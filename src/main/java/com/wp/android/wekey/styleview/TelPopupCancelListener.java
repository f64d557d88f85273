/*
 * Click handler that closes its TelPopup, regardless of which view was clicked.
 */
package com.wp.android.wekey.styleview;

import android.view.View;

final class TelPopupCancelListener implements View.OnClickListener {
	final TelPopup popup;

	TelPopupCancelListener(TelPopup popup) {
		this.popup = popup;
	}

    @Override
    public final void onClick(View view) {
		popup.dismiss();
	}
}
