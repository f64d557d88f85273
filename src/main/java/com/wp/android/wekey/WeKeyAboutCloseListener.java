/*
 * Finishes the WeKeyAbout activity when the view it is attached to is clicked.
 */
package com.wp.android.wekey;

import android.view.View;

final class WeKeyAboutCloseListener implements View.OnClickListener {
    final WeKeyAbout about;

    WeKeyAboutCloseListener(WeKeyAbout about) {
        this.about = about;
    }

    @Override
    public final void onClick(View v) {
        this.about.finish();
    }
}
