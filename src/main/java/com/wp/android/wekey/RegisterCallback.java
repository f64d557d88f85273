/*
 * Handles the first registration reply for RegisterDalneVo and parses it as a brief bind-user
 * result. Code 1 hands off to RegisterDalneVo.loginAfterRegister, and any other code shows the
 * server message. An error shows the exception's text, or a generic network toast when the
 * exception or its text is null.
 */
package com.wp.android.wekey;

import com.dalnevo.android.error.ApiException;
import com.dalnevo.android.request.ResponseCallback;
import com.wp.android.wekey.bean.ApiResult;
import com.wp.android.wekey.parser.ResponseParser;
import com.wp.android.wekey.styleview.LoadingDialog;

final class RegisterCallback implements ResponseCallback {
    final RegisterDalneVo register;

    RegisterCallback(RegisterDalneVo register) {
        this.register = register;
    }

    @Override
    public final void onSuccess(String response) {
        ApiResult result = ResponseParser.parseBindUserBrief(response);
        if (result.getCode() == 1) {
            RegisterDalneVo.loginAfterRegister(this.register);
            return;
        }
        this.register.showToast(result.getMessage());
        LoadingDialog.getInstance().dismiss();
    }

    @Override
    public final void onError(ApiException apiException) {
        LoadingDialog.getInstance().dismiss();
        // Both null cases fall back to the generic toast, so getText is never called on a null
        // exception.
        if (apiException == null || apiException.getText() == null) {
            this.register.showToast("网络错误!");
        } else {
            this.register.showToast(apiException.getText());
        }
    }

    @Override
    public final void onCancel() {
        LoadingDialog.getInstance().dismiss();
    }
}
