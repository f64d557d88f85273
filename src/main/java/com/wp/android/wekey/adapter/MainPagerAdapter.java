/*
 * Supplies the four pages of the main pager (account, login, journal and setting) and keeps
 * references to them, so outside code can reset the login page or refresh the journal page.
 * getItem creates each page once, and instantiateItem also picks up pages that the fragment
 * manager restored itself.
 */
package com.wp.android.wekey.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.wp.android.wekey.adapter.fragment.AccountFragment;
import com.wp.android.wekey.adapter.fragment.CardFragment;
import com.wp.android.wekey.adapter.fragment.JournalFragment;
import com.wp.android.wekey.adapter.fragment.LoginFragment;
import com.wp.android.wekey.adapter.fragment.SettingFragment;

public final class MainPagerAdapter extends FragmentPagerAdapter {
	private AccountFragment accountFragment;
	private JournalFragment journalFragment;
	private LoginFragment loginFragment;
	private SettingFragment settingFragment;

	public MainPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Does nothing until the journal page has been instantiated.
	 */
	public final void refreshJournalPage() {
		if (journalFragment != null) {
			journalFragment.refresh();
		}
	}

	/**
	 * Like refreshJournalPage, this does nothing until the login page exists.
	 */
	public final void refreshLoginPage() {
		if (loginFragment != null) {
			loginFragment.reset();
		}
	}

	/**
	 * After the activity is recreated the fragment manager hands back the restored pages without
	 * calling getItem, so the fields are taken from here.
	 */
	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		Object fragment = super.instantiateItem(container, position);
		// Only the login and journal pages are captured here, because only they are used by the
		// refresh methods; the account and setting fields are filled only by getItem.
		if (fragment instanceof LoginFragment) {
			loginFragment = (LoginFragment) fragment;
		} else if (fragment instanceof JournalFragment) {
			journalFragment = (JournalFragment) fragment;
		}
		return fragment;
	}

	@Override
	public final int getCount() {
		return 4;
	}

	@Override
	public final Fragment getItem(int position) {
		Fragment fragment;
		switch (position) {
		case 0:
			// Each of positions 0 to 3 creates its page once and returns the same instance
			// afterwards.
			if (accountFragment == null) {
				accountFragment = new AccountFragment();
			}
			fragment = accountFragment;
			break;
		case 1:
			if (loginFragment == null) {
				loginFragment = new LoginFragment();
			}
			fragment = loginFragment;
			break;
		case 2:
			if (journalFragment == null) {
				journalFragment = new JournalFragment();
			}
			fragment = journalFragment;
			break;
		case 3:
			if (settingFragment == null) {
				settingFragment = new SettingFragment();
			}
			fragment = settingFragment;
			break;
		// Positions outside 0 to 3 get a new CardFragment on every call, and it is not cached.
		default:
			fragment = new CardFragment();
			break;
		}

		return fragment;
	}
}
