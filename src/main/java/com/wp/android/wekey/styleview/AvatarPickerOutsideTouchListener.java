/*
 * Dismisses the avatar picker popup when a touch is released above the top of the pop_layout view
 * found in the popup's content.
 */
package com.wp.android.wekey.styleview;

import android.view.MotionEvent;
import android.view.View;

import com.wp.android.wekey.R;

final class AvatarPickerOutsideTouchListener implements View.OnTouchListener {
	final AvatarPickerPopup popup;

	AvatarPickerOutsideTouchListener(AvatarPickerPopup popup) {
		this.popup = popup;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
        int height = popup.contentView.findViewById(R.id.pop_layout).getTop();    
        int y = (int) event.getY();
        // Only the release counts: with a layout top of 400, lifting at y 250 dismisses, but
        // lifting at 500 does not.
        if (event.getAction() == MotionEvent.ACTION_UP && y < height) {
            popup.dismiss();
        }               
        return true;
	}
}
