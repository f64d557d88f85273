/*
 * Handles the reply to the verification step that follows a login. Success stores the BindUser
 * through app.addUser and finishes LoginDalnevo, while an error shows a network toast and leaves
 * the screen open.
 */
package com.wp.android.wekey;

import com.dalnevo.android.error.ApiException;
import com.dalnevo.android.request.ResponseCallback;
import com.wp.android.wekey.bean.BindUser;
import com.wp.android.wekey.styleview.LoadingDialog;

final class LoginVerifyCallback implements ResponseCallback {
    final LoginDalnevo login;
    final BindUser user;

    LoginVerifyCallback(LoginDalnevo login, BindUser user) {
        this.login = login;
        this.user = user;
    }

    @Override
    public final void onSuccess(String response) {
        // The response body is not read; any success reply counts as verified.
        LoadingDialog.getInstance().dismiss();
        this.login.app.addUser(this.user);
        this.login.finish();
    }

    @Override
    public final void onError(ApiException e) {
        this.login.showToast("网络错误，校验失败");
        LoadingDialog.getInstance().dismiss();
    }

    @Override
    public final void onCancel() {
        LoadingDialog.getInstance().dismiss();
    }
}
