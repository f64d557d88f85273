/*
 * Adapts HttpClient onto one HttpRequester built in the constructor, forwarding every call to it;
 * both request methods throw ApiException with code 1001 when the requester reference is null.
 */
package com.dalnevo.android.net;

import android.content.Context;

import com.dalnevo.android.error.ApiException;

import java.util.Hashtable;

final class HttpClientImpl implements HttpClient {

	private HttpRequester requester;

	public HttpClientImpl(Context ctx) {
		requester = new HttpRequester(ctx);
	}

	@Override
	public int getState() {
		return requester.getState();
	}

	@Override
	public void closeConnection(int state) {
		requester.closeConnection(state);
	}

	@Override
	public byte[] request(String url, Hashtable headers) throws ApiException {
		if (requester == null) {
			throw new ApiException("1001");
		} else {
			return requester.doGet(url, headers);
		}
	}
	@Override
	public byte[] requestPost(String url,byte[] postData, Hashtable headers) throws ApiException {
		if (requester == null) {
			throw new ApiException("1001");
		} else {
			// The requester takes headers before the body, so the argument order changes here.
			return requester.doPost(url, headers,postData);
		}
	}
}
