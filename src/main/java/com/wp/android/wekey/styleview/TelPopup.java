/*
 * Full-width popup that slides in from the bottom, with change-phone, bind-phone and cancel
 * buttons, built from select_user_tel_dialog. The change and bind buttons share the caller's
 * single click listener, which must tell them apart by view id. Cancel and a touch above
 * tel_pop_layout dismiss the popup, through TelPopupCancelListener and
 * TelPopupOutsideTouchListener. contentView stays package-visible so that the touch listener can
 * find tel_pop_layout.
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

public final class TelPopup extends PopupWindow {
    private Button changeTelButton;
    private Button bindTelButton;
    private Button cancelButton;
	View contentView;

	public TelPopup(Activity context,
                        View.OnClickListener onClickListener) {
        super(context);
		contentView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.select_user_tel_dialog, null);

        changeTelButton = (Button) contentView.findViewById(R.id.btn_change_tel);
        bindTelButton = (Button) contentView.findViewById(R.id.btn_bind_tel);
        cancelButton = (Button) contentView.findViewById(R.id.btn_tel_cancel);

        cancelButton.setOnClickListener(new TelPopupCancelListener(this));
        bindTelButton.setOnClickListener(onClickListener);
        changeTelButton.setOnClickListener(onClickListener);

		setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup receives key input while it is shown.
        setFocusable(true);

        setAnimationStyle(R.style.AnimBottom);
		// Fully transparent background, so only the inflated layout shows.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		contentView.setOnTouchListener(new TelPopupOutsideTouchListener(this));
	}
}
