/*
 * Cancel button of a UserInfo send dialog; it shows a cancel-sending toast and makes no request.
 */
package com.wp.android.wekey;

import android.content.DialogInterface;

final class UserInfoSendCancelListener implements DialogInterface.OnClickListener {
    final UserInfo info;

    UserInfoSendCancelListener(UserInfo info) {
        this.info = info;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.info.showToast("取消发送");
    }
}
