/*
 * Closes UserInfo's avatar popup on click; avatarPopup must already exist, and UserInfoHandler is
 * what creates it.
 */
package com.wp.android.wekey;

import android.view.View;

final class UserInfoDismissListener implements View.OnClickListener {
    final UserInfo info;

    UserInfoDismissListener(UserInfo info) {
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        this.info.avatarPopup.dismiss();
    }
}
