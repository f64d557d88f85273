/*
 * Handles the reply to a bind-user request for a UserInfo screen. Every outcome dismisses the
 * shared LoadingDialog, a parsed code of 1 stores the returned BindUser and rebuilds the views,
 * and anything else shows a toast.
 */
package com.wp.android.wekey;

import com.dalnevo.android.error.ApiException;
import com.dalnevo.android.request.ResponseCallback;
import com.wp.android.wekey.parser.ResponseParser;
import com.wp.android.wekey.bean.ApiResult;
import com.wp.android.wekey.bean.BindUser;
import com.wp.android.wekey.styleview.LoadingDialog;

final class BindUserCallback implements ResponseCallback {
	
	final UserInfo userInfo;

	BindUserCallback(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
	
	@Override
	public final void onCancel() {
		LoadingDialog.getInstance().dismiss();
	}
	
	@Override
	public final void onError(ApiException error) {
		LoadingDialog.getInstance().dismiss();
		userInfo.showToast("网络错误，更新账户信息失败");
	}
	
	@Override
	public final void onSuccess(String responseText) {
		LoadingDialog.getInstance().dismiss();
		ApiResult result = ResponseParser.parseBindUser(responseText);
		// parseBindUser turns a malformed reply into code 0, so parse failures also end in the
		// toast branch.
		if (result.getCode() == 1) {
			BindUser user = (BindUser) result.getData();
			userInfo.app.updateUser(user);
			// Set before initViews, which runs next, so the rebuild can see the new user.
			userInfo.bindUser = user;
			userInfo.initViews();
		} else {
			userInfo.showToast(result.getMessage());
		}
	}
}
