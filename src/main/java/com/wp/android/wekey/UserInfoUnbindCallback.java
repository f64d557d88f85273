/*
 * Handles the unbind reply for UserInfo, parsed as a status result whose message is always shown
 * as a toast. Code 1 removes the binding through UserInfo.removeBinding and finishes the screen.
 * Any other code, an error or a cancel clears the selected state of unbundleButton that the
 * confirm step set.
 */
package com.wp.android.wekey;

import com.dalnevo.android.error.ApiException;
import com.dalnevo.android.request.ResponseCallback;
import com.wp.android.wekey.bean.ApiResult;
import com.wp.android.wekey.parser.ResponseParser;
import com.wp.android.wekey.styleview.LoadingDialog;

final class UserInfoUnbindCallback implements ResponseCallback {
    final UserInfo info;

    UserInfoUnbindCallback(UserInfo info) {
        this.info = info;
    }

    @Override
    public final void onSuccess(String response) {
        LoadingDialog.getInstance().dismiss();
        ApiResult result = ResponseParser.parseStatus(response);
        this.info.showToast(result.getMessage());
        if (result.getCode() == 1) {
            // The binding is removed before finish() so it is already gone when the screen closes.
            UserInfo.removeBinding(this.info);
            this.info.finish();
            return;
        }
        this.info.unbundleButton.setSelected(false);
    }

    @Override
    public final void onError(ApiException e) {
        this.info.unbundleButton.setSelected(false);
        this.info.showToast("网络错误，解绑失败!");
        LoadingDialog.getInstance().dismiss();
    }

    @Override
    public final void onCancel() {
        this.info.unbundleButton.setSelected(false);
        LoadingDialog.getInstance().dismiss();
    }
}
