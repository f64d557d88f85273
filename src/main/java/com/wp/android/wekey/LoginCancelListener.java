/*
 * Dialog button handler for LoginDalnevo that only shows a cancellation toast and sends no
 * request.
 */
package com.wp.android.wekey;

import android.content.DialogInterface;

final class LoginCancelListener implements DialogInterface.OnClickListener {
    final LoginDalnevo login;

    LoginCancelListener(LoginDalnevo login) {
        this.login = login;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.login.showToast("取消绑定");
    }
}
