/*
 * Handles the final registration reply for RegisterDalneVo and parses it as a full BindUser
 * result. Code 1 stores the user through app.addUser, finishes the screen and shows a success
 * toast; other codes show the server message. The loading dialog is dismissed on every outcome,
 * and an error adds a network toast.
 */
package com.wp.android.wekey;

import com.dalnevo.android.error.ApiException;
import com.dalnevo.android.request.ResponseCallback;
import com.wp.android.wekey.bean.ApiResult;
import com.wp.android.wekey.bean.BindUser;
import com.wp.android.wekey.parser.ResponseParser;
import com.wp.android.wekey.styleview.LoadingDialog;

final class RegisterCompleteCallback implements ResponseCallback {
    final RegisterDalneVo register;

    RegisterCompleteCallback(RegisterDalneVo register) {
        this.register = register;
    }

    @Override
    public final void onSuccess(String response) {
        ApiResult result = ResponseParser.parseBindUser(response);
        if (result.getCode() == 1) {
            BindUser user = (BindUser) result.getData();
            this.register.app.addUser(user);
            // The user is saved before finish() so the stored account exists by the time this
            // screen closes.
            this.register.finish();
            this.register.showToast("注册成功");
        } else {
            this.register.showToast(result.getMessage());
        }
        LoadingDialog.getInstance().dismiss();
    }

    @Override
    public final void onError(ApiException apiException) {
        LoadingDialog.getInstance().dismiss();
        this.register.showToast("网络错误，注册未完成");
    }

    @Override
    public final void onCancel() {
        LoadingDialog.getInstance().dismiss();
    }
}
