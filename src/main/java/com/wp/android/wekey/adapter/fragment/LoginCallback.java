/*
 * Handles the reply to a dynamic-code request from LoginFragment. When the code is 1 and the
 * returned string is exactly six characters, it posts one message per character to the fragment's
 * handler. LoginHandler then writes each digit on the handler's thread. Strings of any other
 * length are dropped, and a non-1 code shows the server message in a toast.
 */
package com.wp.android.wekey.adapter.fragment;

import android.os.Message;

import com.dalnevo.android.error.ApiException;
import com.dalnevo.android.request.ResponseCallback;
import com.wp.android.wekey.bean.ApiResult;
import com.wp.android.wekey.parser.ResponseParser;

final class LoginCallback implements ResponseCallback{

	final LoginFragment fragment;
	
	LoginCallback(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel() {
		
	}

	@Override
	public void onError(ApiException apiexception) {
		
	}

	@Override
	public void onSuccess(String response) {
		
		ApiResult result = ResponseParser.getInstance().parseNewWekey(response);
		
		if(result.getCode() == 1) {
			
			// -----------请求一次 动态码，返回 6 个数字
			String wekey =  (String) result.getData();
			
			if(wekey.length() == 6) {
				
				for(int i = 0; i < 6; ++i) {
					
					// Each message carries what = 1, arg1 = digit index (0 to 5) and obj = the
					// one-character string. For "482913", index 2 gets "2".
					Message msg = new Message();
					msg.arg1 = i;
					msg.obj = wekey.substring(i, i + 1);
					msg.what = 1;
					
					fragment.handler.sendMessage(msg);
				}
			}
		}
		else {
			
			fragment.showToast(result.getMessage());
		}
	}
}
