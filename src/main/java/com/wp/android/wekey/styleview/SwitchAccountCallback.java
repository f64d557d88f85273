/*
 * Finishes an account switch started by AccountItemClickListener. A reply with code 1 makes the
 * application switch to the returned BindUser, and any other code shows the server message in a
 * long toast. Cancel, error and success all dismiss the loading dialog.
 */
package com.wp.android.wekey.styleview;

import android.widget.Toast;

import com.dalnevo.android.error.ApiException;
import com.dalnevo.android.request.ResponseCallback;
import com.wp.android.wekey.parser.ResponseParser;
import com.wp.android.wekey.bean.ApiResult;
import com.wp.android.wekey.bean.BindUser;

final class SwitchAccountCallback implements ResponseCallback {
	final AccountItemClickListener clickListener;
	
	SwitchAccountCallback(AccountItemClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public final void onCancel() {
		LoadingDialog.getInstance().dismiss();
	}

	@Override
	public final void onError(ApiException exception) {
		LoadingDialog.getInstance().dismiss();
	}

	@Override
	public final void onSuccess(String content) {
		ApiResult result = ResponseParser.parseBindUser(content);
		
		if (result.getCode() == 1) {
			this.clickListener.item.app.changeUser((BindUser)result.getData());
		} else {
			Toast.makeText(this.clickListener.item.context, result.getMessage(), Toast.LENGTH_LONG).show();
		}
		
		LoadingDialog.getInstance().dismiss();
	}

}
