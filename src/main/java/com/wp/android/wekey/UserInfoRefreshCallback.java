/*
 * Handles the reply to an account-refresh request for a UserInfo screen; cancel and error dismiss
 * the shared LoadingDialog.
 */
package com.wp.android.wekey;

import com.dalnevo.android.error.ApiException;
import com.dalnevo.android.request.ResponseCallback;
import com.wp.android.wekey.styleview.LoadingDialog;

final class UserInfoRefreshCallback implements ResponseCallback {

	final UserInfo userInfo;

	UserInfoRefreshCallback(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public final void onCancel() {
		LoadingDialog.getInstance().dismiss();
	}

	@Override
	public final void onError(ApiException error) {
		userInfo.showToast("网络错误，更新账户信息失败");
		LoadingDialog.getInstance().dismiss();
	}

	@Override
	public final void onSuccess(String responseText) {
		// The response body is never read and the dialog is not dismissed here; success only
		// triggers loginAgain.
		UserInfo.loginAgain(userInfo);
	}

}
