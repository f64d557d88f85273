/*
 * Runs one HTTP call off the main thread and reports the outcome to a ResponseCallback.
 * doInBackground picks GET or POST by the method string and stores any ApiException instead of
 * throwing. onPostExecute then closes the connection and calls at most one of onSuccess, onError
 * or onCancel.
 */
package com.dalnevo.android.request;

import android.os.AsyncTask;

import java.util.Hashtable;

import com.dalnevo.android.error.ApiException;
import com.dalnevo.android.mode.UnicodeUtil;
import com.dalnevo.android.net.HttpClient;

public final class RequestTask extends AsyncTask {
	private ApiException error;
	private HttpClient connection;
	
	private String url;
	private String method = "GET";
	private byte[] body;
	
	/**
	 * Always null here; passed through as the request parameters.
	 */
	private Hashtable params;

	private ResponseCallback callback;

	public RequestTask(String url, String method, byte[] body, ResponseCallback callback) {
		this.url = url;
		this.params = null;
		this.callback = callback;
		this.method = method;
		this.body = body;
	}

	private Object request(HttpClient... connections) {
		byte[] result = null;
		this.connection = connections[0];

		try {
			
		// Any method other than GET, case ignored, is sent as POST with the body.
		if (this.method.equalsIgnoreCase("GET")) {
				result = this.connection.request(this.url, this.params);
		}else {
				result = this.connection.requestPost(this.url, this.body, this.params);
		}
		} catch (ApiException e) {
			// A failure leaves result null, which onPostExecute uses to choose between onError and
			// onCancel.
			this.error = e;
		}
		return result;
	}

	protected final Object doInBackground(Object[] objs) {
		return request((HttpClient[])objs);
	}

	protected final void onCancelled() {
		super.onCancelled();
		cancel(true);
		if (this.callback != null)
			this.callback.onCancel();

		if (this.connection != null)
			this.connection.closeConnection(1);
	}

	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		
		if (this.connection != null) {
			// Closed before any callback runs, with the state it ended in.
			this.connection.closeConnection(this.connection.getState());
		}
		
		if ((result != null) && (isCancelled() != true)) {
			if (this.callback != null)
				this.callback.onSuccess(UnicodeUtil.decodeUnicode(new String((byte[])result)));
			} else if (this.connection.getState() == 0) {
				if (this.callback != null)
					this.callback.onError(this.error);
		} else if (this.callback != null) {
			this.callback.onCancel();
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
