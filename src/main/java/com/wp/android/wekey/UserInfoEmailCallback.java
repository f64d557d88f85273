/*
 * Handles a reply to an email request made by UserInfo, parsed as a message result. The loading
 * dialog closes first in every case. Code 1 shows a toast asking the user to confirm the email and
 * then refresh, other codes show the server message, and an error shows a network failure toast.
 */
package com.wp.android.wekey;

import com.dalnevo.android.error.ApiException;
import com.dalnevo.android.request.ResponseCallback;
import com.wp.android.wekey.bean.ApiResult;
import com.wp.android.wekey.parser.ResponseParser;
import com.wp.android.wekey.styleview.LoadingDialog;

final class UserInfoEmailCallback implements ResponseCallback {
    final UserInfo info;

    UserInfoEmailCallback(UserInfo info) {
        this.info = info;
    }

    @Override
    public final void onSuccess(String response) {
        LoadingDialog.getInstance().dismiss();
        ApiResult result = ResponseParser.parseMsg(response);
        if (result.getCode() == 1) {
            this.info.showToast("邮件已经发送至您的邮箱，请确认后点击帐号刷新邮箱！");
        } else {
            this.info.showToast(result.getMessage());
        }
    }

    @Override
    public final void onError(ApiException e) {
        LoadingDialog.getInstance().dismiss();
        this.info.showToast("操作失败，网络错误");
    }

    @Override
    public final void onCancel() {
        LoadingDialog.getInstance().dismiss();
    }
}
