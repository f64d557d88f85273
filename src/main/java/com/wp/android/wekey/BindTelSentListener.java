/*
 * Handles the sent button of the bind-phone dialog by calling UserInfo.requestAccountInfo on the
 * UserInfo held by the parent click listener.
 */
package com.wp.android.wekey;

import android.content.DialogInterface;

final class BindTelSentListener implements DialogInterface.OnClickListener {
    final UserInfoBindTelClickListener parent;

    BindTelSentListener(UserInfoBindTelClickListener listener) {
        this.parent = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UserInfo.requestAccountInfo(this.parent.info);
    }
}
