/*
 * Sends one request over the HttpClient inherited from BaseHttpClient: it joins baseUrl with a
 * path, encrypts the content into a data= form body, and runs a RequestTask in the background with
 * that connection.
 */
package com.dalnevo.android.request;

import android.content.Context;
import android.text.TextUtils;

import com.dalnevo.android.net.BaseHttpClient;
import com.dalnevo.android.net.HttpClient;
import com.dalnevo.crypto.PassportCipher;

public final class RequestSender extends BaseHttpClient {
	private Context context;

	public RequestSender(Context context) {
		super(context);
		this.context = context;
	}
	
	public final void send(String address,String method, String content, ResponseCallback callback) {
		String url=super.baseUrl+address;
		
		byte[] postContent = null;
		
		// Null or empty content sends no body; the task gets null.
		if(null != content && !TextUtils.isEmpty(content)){
			String sentParam = "data=" + PassportCipher.encryptSafely(content);
			// getBytes uses the platform default charset.
			postContent = sentParam.getBytes();
		}
		RequestTask task = new RequestTask(url, method,postContent,callback);
		task.execute(new HttpClient[] { this.connection });
	}
}
