/*
 * Handles the reply to a phone-check request for a UserInfo screen. Each outcome dismisses the
 * shared LoadingDialog, and code 1 opens the SMS dialog while other codes show the server message.
 */
package com.wp.android.wekey;

import com.dalnevo.android.error.ApiException;
import com.dalnevo.android.request.ResponseCallback;
import com.wp.android.wekey.parser.ResponseParser;
import com.wp.android.wekey.bean.ApiResult;
import com.wp.android.wekey.styleview.LoadingDialog;

final class UserInfoCheckTelCallback implements ResponseCallback {

	final UserInfo userInfo;

	UserInfoCheckTelCallback(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public final void onCancel() {
		LoadingDialog.getInstance().dismiss();
	}

	@Override
	public final void onError(ApiException error) {
		userInfo.showToast("网络错误");
		LoadingDialog.getInstance().dismiss();
	}

	@Override
	public final void onSuccess(String responseText) {
		LoadingDialog.getInstance().dismiss();
		ApiResult result = ResponseParser.parseRandom(responseText);
		if (result.getCode() == 1) {
			// The data is the random string from the nested data object, which parseRandom sets
			// only for code 1.
			UserInfo.showSendSmsDialog(userInfo, (String) result.getData());
		}else {
			userInfo.showToast(result.getMessage());
		}
	}

}
