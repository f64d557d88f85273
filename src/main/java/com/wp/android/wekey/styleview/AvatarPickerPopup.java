/*
 * Full-width popup that slides in from the bottom and offers take-photo, pick-photo and cancel
 * buttons for choosing a user icon. The constructor inflates select_user_icon_dialog. Both photo
 * buttons share the caller's single click listener, so that listener has to tell them apart by
 * view id. Cancel and a touch above pop_layout dismiss the popup, through
 * AvatarPickerCancelListener and AvatarPickerOutsideTouchListener. contentView is package-visible
 * so that the touch listener can look up pop_layout inside it.
 */
package com.wp.android.wekey.styleview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.wp.android.wekey.R;

public final class AvatarPickerPopup extends PopupWindow {
    private Button takePhotoButton;
    private Button pickPhotoButton;
    private Button cancelButton;
	View contentView;

	public AvatarPickerPopup(Activity context, View.OnClickListener onClickListener) {
        super(context);
		contentView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.select_user_icon_dialog, null);

        takePhotoButton = (Button) contentView.findViewById(R.id.btn_take_photo);
        pickPhotoButton = (Button) contentView.findViewById(R.id.btn_pick_photo);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);

        cancelButton.setOnClickListener(new AvatarPickerCancelListener(this));
        pickPhotoButton.setOnClickListener(onClickListener);
        takePhotoButton.setOnClickListener(onClickListener);

		setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup receives key input while it is shown.
        setFocusable(true);

        setAnimationStyle(R.style.AnimBottom);
		// Fully transparent background, so only the inflated layout shows.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		contentView.setOnTouchListener(new AvatarPickerOutsideTouchListener(this));
	}
}
