/*
 * Screen with a single switch that turns the current user's dynamic code setting on or off on the
 * server. The switch starts selected when the user's status is "1", and a tap sends the opposite
 * value.
 */
package com.wp.android.wekey;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dalnevo.android.mode.JsonBuilder;
import com.wp.android.wekey.styleview.LoadingDialog;

public class ForbiddenDynamic extends BaseActivity implements View.OnClickListener {

	private ImageView closeButton;
	ImageView dynamicSwitch;
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.close_widget_back:
			this.finish();
			break;
		case R.id.close_dynamic_btn:
			// Assumes a logged-in user whose status string is non-null; any value other than "1",
			// compared without case, counts as off, so the request asks for "1".
			String currentStatus = app.getCurrentUser().getSnValide();
			String newStatus = currentStatus.equalsIgnoreCase("1") ? "0" : "1";
			LoadingDialog.getInstance().setup(ForbiddenDynamic.this, "正在操作，请稍候...", false);
			LoadingDialog.getInstance().show();
			JsonBuilder jsonBuilder = JsonBuilder.getInstance();
			jsonBuilder.reset();
			jsonBuilder.putString("flag", newStatus);
			jsonBuilder.putString("uid", app.getCurrentUser().getUid());
			jsonBuilder.putExpiredDate();
			// The requested status goes to the callback together with the request; nothing local
			// changes before the reply.
			apiClient.changeSnValid(jsonBuilder.toString(), new ForbiddenDynamicCallback(ForbiddenDynamic.this, newStatus));
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forbidden_dynamic_layout);
		closeButton = (ImageView) findViewById(R.id.close_widget_back);
		closeButton.setOnClickListener(this);
		dynamicSwitch = (ImageView) findViewById(R.id.close_dynamic_btn);
		dynamicSwitch.setOnClickListener(this);
		// Selected only for "1"; any other status leaves the switch in its default unselected
		// state.
		if (app.getCurrentUser().getSnValide().equalsIgnoreCase("1")) {
			dynamicSwitch.setSelected(true);
		}
	}
	
}
