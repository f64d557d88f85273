/*
 * Confirm button of UserInfo's unbind dialog. It selects unbundleButton before calling
 * UserInfo.unbindAccount, and UserInfoUnbindCallback resets that selection when unbinding does not
 * succeed.
 */
package com.wp.android.wekey;

import android.content.DialogInterface;

final class UserInfoUnbindConfirmListener implements DialogInterface.OnClickListener {
    final UserInfo info;

    UserInfoUnbindConfirmListener(UserInfo info) {
        this.info = info;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.info.unbundleButton.setSelected(true);
        UserInfo.unbindAccount(this.info);
    }
}
