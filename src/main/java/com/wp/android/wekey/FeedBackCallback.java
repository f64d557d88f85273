/*
 * Reports the outcome of a feedback submission to a FeedBack screen. Each of the three outcomes
 * first dismisses the shared LoadingDialog and then shows a toast, and success also closes the
 * screen.
 */
package com.wp.android.wekey;

import com.dalnevo.android.error.ApiException;
import com.dalnevo.android.request.ResponseCallback;
import com.wp.android.wekey.styleview.LoadingDialog;

final class FeedBackCallback implements ResponseCallback {
    final FeedBack feedBack;
    FeedBackCallback(FeedBack feedback) {
        feedBack = feedback;
    }

    @Override
    public final void onCancel() {
        LoadingDialog.getInstance().dismiss();
        feedBack.showToast("取消提交成功");
    }

    @Override
    public final void onError(ApiException apierror) {
        LoadingDialog.getInstance().dismiss();
            // A null exception, or one without text, falls back to the generic network-failure
            // message; otherwise the server text is appended to the failure prefix.
            if (apierror == null || apierror.getText() == null)
              feedBack.showToast("提交失败，网络错误");
            else
              feedBack.showToast("提交失败," + apierror.getText());
    }

    @Override
    public final void onSuccess(String s) {
        LoadingDialog.getInstance().dismiss();
        feedBack.showToast("提交成功");
        feedBack.finish();
    }
}
