/*
 * Confirm button of a UserInfo send dialog; it calls UserInfo.requestAccountInfo, the same step
 * that BindTelSentListener takes.
 */
package com.wp.android.wekey;

import android.content.DialogInterface;

final class UserInfoSendConfirmListener implements DialogInterface.OnClickListener {
    final UserInfo info;

    UserInfoSendConfirmListener(UserInfo info) {
        this.info = info;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UserInfo.requestAccountInfo(this.info);
    }
}
