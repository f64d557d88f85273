/*
 * Keeps the WeKey tabs in step with a ViewPager by passing each newly selected page position to
 * WeKey.selectTab.
 */
package com.wp.android.wekey;

import android.support.v4.view.ViewPager;

final class WeKeyPageChangeListener implements ViewPager.OnPageChangeListener {
    final WeKey weKey;

    WeKeyPageChangeListener(WeKey weKey) {
        this.weKey = weKey;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Only selection changes matter here; the scroll-progress and scroll-state callbacks are left
     * empty.
     */
    @Override
    public final void onPageSelected(int position) {
        this.weKey.selectTab(position);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
