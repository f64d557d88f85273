/*
 * Base for API clients: each instance builds its own HttpClientImpl from the Context and reads its
 * base URL from the wekey.baseUrl system property.
 */
package com.dalnevo.android.net;

import android.content.Context;

public abstract class BaseHttpClient {

	protected HttpClient connection;
	protected String baseUrl = null;

	public BaseHttpClient(final Context ctx) {
		this.connection = new HttpClientImpl(ctx);
		this.baseUrl = System.getProperty("wekey.baseUrl", "http://passport.example");
	}

	public final void reset() {
		this.connection.closeConnection(1);
	}
}
