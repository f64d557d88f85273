/*
 * Receives the login reply for LoginDalnevo and parses it as a BindUser result. Code 1 passes the
 * BindUser to LoginDalnevo.handleLoginResult, and any other code shows the server message. The
 * loading dialog is dismissed on success, error and cancel alike.
 */
package com.wp.android.wekey;

import com.dalnevo.android.error.ApiException;
import com.dalnevo.android.request.ResponseCallback;
import com.wp.android.wekey.bean.ApiResult;
import com.wp.android.wekey.bean.BindUser;
import com.wp.android.wekey.parser.ResponseParser;
import com.wp.android.wekey.styleview.LoadingDialog;

final class LoginCallback implements ResponseCallback {
    final LoginDalnevo login;

    LoginCallback(LoginDalnevo login) {
        this.login = login;
    }

    @Override
    public final void onSuccess(String response) {
        ApiResult result = ResponseParser.parseBindUser(response);
        if (result.getCode() == 1) {
            BindUser user = (BindUser) result.getData();
            LoginDalnevo.handleLoginResult(this.login, user);
        } else {
            this.login.showToast(result.getMessage());
        }
        LoadingDialog.getInstance().dismiss();
    }

    @Override
    public final void onError(ApiException apiException) {
        // An error shows nothing to the user; it only closes the dialog.
        LoadingDialog.getInstance().dismiss();
    }

    @Override
    public final void onCancel() {
        LoadingDialog.getInstance().dismiss();
    }
}
