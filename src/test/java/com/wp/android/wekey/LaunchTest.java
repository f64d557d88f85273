/*
 * Follows the launch path. The splash starts nothing at first, then finishes and opens WeKey,
 * whose pager has four pages, starts on page 0 and follows the tab taps.
 */
package com.wp.android.wekey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The splash opens WeKey with its four tabs; back twice exits. */
public class LaunchTest extends WeKeyTestBase {

	@Test
	public void splashOpensFourTabsAndBackTwiceExits() {
		long started = System.currentTimeMillis();
		WelcomeActivity welcome = start(WelcomeActivity.class);
		assertNull(shadowOf(welcome).getNextStartedActivity());
		waitFor(welcome::isFinishing);
		// Time is counted from before the splash starts, so the bound covers the whole time the
		// splash is shown.
		assertTrue(System.currentTimeMillis() - started >= 1900);

		WeKey weKey = next(welcome, WeKey.class);
		ViewPager pager = (ViewPager) weKey.findViewById(R.id.fragment_viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		weKey.findViewById(R.id.fragment_tab_journal_layout).performClick();
		assertEquals(2, pager.getCurrentItem());
		// The pager is moved straight to page 3 so the account tab tap is seen to move it back to
		// 0, not merely leave it there.
		pager.setCurrentItem(3);
		weKey.findViewById(R.id.fragment_tab_account_layout).performClick();
		assertEquals(0, pager.getCurrentItem());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		weKey.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(weKey.isFinishing());
		weKey.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(weKey.isFinishing());
	}
}
