/*
 * Static about screen; its back arrow is wired to WeKeyAboutCloseListener with this activity.
 */
package com.wp.android.wekey;

import android.os.Bundle;
import android.widget.ImageView;

public class WeKeyAbout extends BaseActivity {
	private ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_wekey);
		backButton = (ImageView) findViewById(R.id.about_widget_back);
		backButton.setOnClickListener(new WeKeyAboutCloseListener(this));
	}

}
