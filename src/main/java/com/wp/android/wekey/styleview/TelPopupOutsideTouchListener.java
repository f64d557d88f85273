/*
 * Dismisses the phone popup when a touch is released above the top of tel_pop_layout in the
 * popup's content.
 */
package com.wp.android.wekey.styleview;

import android.view.MotionEvent;
import android.view.View;

import com.wp.android.wekey.R;

final class TelPopupOutsideTouchListener implements View.OnTouchListener {
	final TelPopup popup;

	TelPopupOutsideTouchListener(TelPopup popup) {
		this.popup = popup;
	}

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int height = popup.contentView.findViewById(R.id.tel_pop_layout).getTop();
        int y = (int) event.getY();
        // With a layout top of 300, lifting at y 120 dismisses, while lifting at 450 leaves it
        // open.
        if (event.getAction() == MotionEvent.ACTION_UP && y < height) {
            popup.dismiss();
        }
        // Returning true consumes every touch on the content view.
        return true;
	}
}
