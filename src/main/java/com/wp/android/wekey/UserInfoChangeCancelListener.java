/*
 * Cancel button of UserInfo's change-binding dialog; it only shows a toast and sends no request.
 */
package com.wp.android.wekey;

import android.content.DialogInterface;

final class UserInfoChangeCancelListener implements DialogInterface.OnClickListener {
    final UserInfo info;

    UserInfoChangeCancelListener(UserInfo info) {
        this.info = info;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.info.showToast("取消更换绑定");
    }
}
