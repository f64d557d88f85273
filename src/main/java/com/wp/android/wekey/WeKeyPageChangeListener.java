package com.wp.android.wekey;

import android.support.v4.view.ViewPager;

final class WeKeyPageChangeListener implements ViewPager.OnPageChangeListener {
    final WeKey weKey;

    WeKeyPageChangeListener(WeKey weKey) {
        this.weKey = weKey;
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public final void onPageSelected(int arg0) {
        this.weKey.selectTab(arg0);
    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {
    }
}
