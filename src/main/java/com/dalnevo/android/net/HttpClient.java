/*
 * Contract for blocking byte-level HTTP calls, where GET and POST return the response body or
 * throw ApiException, and an integer state is recorded on close and read back.
 */
package com.dalnevo.android.net;

import com.dalnevo.android.error.ApiException;

import java.util.Hashtable;

public interface HttpClient {
	public int getState();

	public void closeConnection(int state);

	public byte[] request(final String url, final Hashtable headers)
			throws ApiException;
	
	public byte[] requestPost(final String url,final byte[] postData, final Hashtable headers)
			throws ApiException;
}
