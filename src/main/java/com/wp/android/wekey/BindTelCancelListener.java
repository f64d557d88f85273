/*
 * Handles the cancel button of the bind-phone dialog that UserInfoBindTelClickListener builds,
 * showing a toast through that listener's UserInfo.
 */
package com.wp.android.wekey;

import android.content.DialogInterface;

final class BindTelCancelListener implements DialogInterface.OnClickListener {
    final UserInfoBindTelClickListener parent;

    BindTelCancelListener(UserInfoBindTelClickListener listener) {
        this.parent = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.parent.info.showToast("取消绑定");
    }
}
