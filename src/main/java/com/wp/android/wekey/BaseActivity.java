/*
 * Shared base for the app's screens: locks them to portrait without a title bar and gives them the
 * application object and a request factory.
 */
package com.wp.android.wekey;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.dalnevo.android.request.RequestFactory;

public abstract class BaseActivity extends Activity{

	public RequestFactory apiClient;
	public WeKeyApplication app;

	public final void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both window settings come before super.onCreate, so they are in place before any
		// subclass calls setContentView.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Set after super.onCreate, so subclasses can use app and apiClient only once their own
		// super.onCreate call has returned.
		app = (WeKeyApplication) getApplication();
		apiClient = RequestFactory.getInstance(this);
	}
	
}
