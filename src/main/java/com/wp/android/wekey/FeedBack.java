/*
 * Screen for sending feedback text to the server together with the current user's username, email
 * and phone. Submit checks the text and the user, shows the shared loading dialog and keeps the
 * pending request in submitRequest.
 */
package com.wp.android.wekey;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalnevo.android.mode.JsonBuilder;
import com.dalnevo.android.request.RequestSender;
import com.wp.android.wekey.styleview.LoadingDialog;

public class FeedBack extends BaseActivity implements View.OnClickListener{

	private ImageView backButton;
	private EditText feedbackEdit;
	private Button submitButton;

	RequestSender submitRequest;

	/**
	 * Forgets the pending request and returns null.
	 */
	static RequestSender clearSubmitRequest(FeedBack activity) {
		activity.submitRequest = null;
		return null;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.feed_back_widget_back:
			this.finish();
			break;
		case R.id.feed_back_submit:
			// Only an empty field is rejected; text of spaces alone is still sent.
			if (TextUtils.isEmpty(feedbackEdit.getText().toString())) {
				Toast.makeText(this, "反馈信息不能为空...", Toast.LENGTH_LONG).show();
				return;
			}
			
			// With no logged-in user the screen reports failure and closes instead of sending.
			if (app.getCurrentUser() == null) {
				Toast.makeText(this, "提交失败", Toast.LENGTH_LONG).show();
				this.finish();
				break;
			}
			
			JsonBuilder jsonBuilder = JsonBuilder.getInstance();
			// Reset before any put, so the builder starts empty.
			jsonBuilder.reset();
			jsonBuilder.putString("content", feedbackEdit.getText().toString());
			jsonBuilder.putString("username", app.getCurrentUser().getUsername());
			jsonBuilder.putString("email", app.getCurrentUser().getEmail());
			jsonBuilder.putString("tel", app.getCurrentUser().getTel());
			jsonBuilder.putExpiredDate();
			
			LoadingDialog.getInstance().show();
			// The loading dialog was set up for this activity in onCreate; only the cancel
			// listener is attached here.
			LoadingDialog.getInstance().setCancelListener(new FeedBackCancelListener(this));
			
			submitRequest = apiClient.feedback(jsonBuilder.toString(), new FeedBackCallback(this));
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.feed_back_layout);
		backButton = (ImageView) findViewById(R.id.feed_back_widget_back);
		backButton.setOnClickListener(this);
		
		feedbackEdit = (EditText) findViewById(R.id.feed_back_edit);
		
		submitButton = (Button) findViewById(R.id.feed_back_submit);
		submitButton.setOnClickListener(this);
		
		// Set up once here, so every submit reuses the same dialog and message.
		LoadingDialog.getInstance().setup(FeedBack.this, "正在提交反馈，请稍后...", true);
	}
	
}
