/*
 * Main screen with four tabs over a ViewPager: account, login, journal and setting. selectTab
 * keeps currentTab, the tab icons and the pager page in step, and is called from tab clicks and
 * from onCreate. Page changes inside the pager go to WeKeyPageChangeListener. onAccountChanged
 * refreshes the journal and login pages through MainPagerAdapter. The back key needs two presses
 * within two seconds to exit.
 */
package com.wp.android.wekey;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wp.android.wekey.adapter.MainPagerAdapter;
import com.wp.android.wekey.adapter.fragment.AccountChangeListener;

public class WeKey extends FragmentActivity implements View.OnClickListener, AccountChangeListener {
	private ViewPager viewPager;
	private MainPagerAdapter pagerAdapter;
	private RelativeLayout[] tabLayouts;
	private ImageView[] tabIcons;
	/**
	 * -1 matches no tab, so the first selectTab(0) from onCreate always runs in full.
	 */
	private int currentTab = -1;
	private ImageView headIcon;
	private TextView headText;

	final void selectTab(int index) {
		// Selecting the tab that is already current changes nothing.
		if (currentTab != index) {
			currentTab = index;
			// Every tab switch shows the head icon and hides the head text.
			headIcon.setVisibility(View.VISIBLE);
			headText.setVisibility(View.GONE);
			// Each icon gets its selected drawable only when its index matches, and its default
			// drawable otherwise. For an index from 0 to 3, exactly one icon is highlighted.
			if (index == 0) {
				tabIcons[0].setImageResource(R.drawable.fragment_tab_account_select);
			} else {
				tabIcons[0].setImageResource(R.drawable.fragment_tab_account_default);
			}
			if (index == 1) {
				tabIcons[1].setImageResource(R.drawable.fragment_tab_login_select);
			} else {
				tabIcons[1].setImageResource(R.drawable.fragment_tab_login_default);
			}
			if (index == 2) {
				tabIcons[2].setImageResource(R.drawable.fragment_tab_journal_select);
			} else {
				tabIcons[2].setImageResource(R.drawable.fragment_tab_journal_default);
			}
			if (index == 3) {
				tabIcons[3].setImageResource(R.drawable.fragment_tab_setting_select);
			} else {
				tabIcons[3].setImageResource(R.drawable.fragment_tab_setting_default);
			}
			viewPager.setCurrentItem(index);
		}
	}

	@Override
	public final void onAccountChanged() {
		// Only the journal and login pages are refreshed when the account changes.
		pagerAdapter.refreshJournalPage();
		pagerAdapter.refreshLoginPage();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_tab_account_layout:
			selectTab(0);
			break;
		case R.id.fragment_tab_login_layout:
			selectTab(1);
			break;
		case R.id.fragment_tab_journal_layout:
			selectTab(2);
			break;
		case R.id.fragment_tab_setting_layout:
			selectTab(3);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Portrait is forced, and the title feature is requested before setContentView, as Android
		// requires.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_activity);
		viewPager = (ViewPager) findViewById(R.id.fragment_viewpager);
		// Both arrays are indexed by tab number, so this order must match the indices used in
		// onClick and selectTab.
		tabLayouts = new RelativeLayout[4];
		tabIcons = new ImageView[4];
		tabLayouts[0] = (RelativeLayout) findViewById(R.id.fragment_tab_account_layout);
		tabLayouts[1] = (RelativeLayout) findViewById(R.id.fragment_tab_login_layout);
		tabLayouts[2] = (RelativeLayout) findViewById(R.id.fragment_tab_journal_layout);
		tabLayouts[3] = (RelativeLayout) findViewById(R.id.fragment_tab_setting_layout);
		tabIcons[0] = (ImageView) findViewById(R.id.fragment_tab_account_icon);
		tabIcons[1] = (ImageView) findViewById(R.id.fragment_tab_login_icon);
		tabIcons[2] = (ImageView) findViewById(R.id.fragment_tab_journal_icon);
		tabIcons[3] = (ImageView) findViewById(R.id.fragment_tab_setting_icon);
		for (int i = 0; i < tabLayouts.length; i++) {
			tabLayouts[i].setOnClickListener(this);
		}

		headIcon = (ImageView) findViewById(R.id.fragment_head_icon);
		headText = (TextView) findViewById(R.id.fragment_head_text);
		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// A limit of 4 keeps every page of the four tabs alive off screen, so switching tabs does
		// not rebuild them.
		viewPager.setOffscreenPageLimit(4);
		viewPager.setOnPageChangeListener(new WeKeyPageChangeListener(this));
		selectTab(0);
	}

	/**
	 * Two back presses closer together than this many milliseconds close the screen.
	 */
	long exitIntervalMillis = 2000;
	long lastBackTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				long currentTime = System.currentTimeMillis();
				// lastBackTime starts at 0, so the first press always shows the toast. For
				// example, a press at 10000 is stored, and a press at 11500 is 1500 later, under
				// 2000, so the activity finishes. A gap of 2000 or more shows the toast again and
				// starts a new window.
				if (currentTime - lastBackTime >= exitIntervalMillis) {
					Toast.makeText(WeKey.this, "再按一次退出", Toast.LENGTH_SHORT).show();
					lastBackTime = currentTime;
				} else {
					System.gc();
					finish();
				}
				// Back is always consumed here, so the framework's default back handling never
				// runs.
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
