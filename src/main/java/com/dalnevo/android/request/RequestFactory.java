/*
 * Holds one Context in a lazily created singleton and maps each API operation to a fixed server
 * path. Every method builds a fresh RequestSender, starts a POST of the given content to its path
 * and returns that sender at once; the response arrives later through the callback. Only the
 * context passed to the first getInstance call is ever kept.
 */
package com.dalnevo.android.request;

import android.content.Context;

public final class RequestFactory {
	private static RequestFactory instance;
	/**
	 * Context handed to every RequestSender this factory creates.
	 */
	private Context context;
	
	

	private RequestFactory(Context context) {
		this.context = context;
	}
	
	public static RequestFactory getInstance(Context context) {
		// Later calls return the first instance and ignore their context argument.
		if (instance == null) {
			instance = new RequestFactory(context);
		}
		return instance;
	}
	
	/**
	 * Returns as soon as the background task is started; content is plain text that RequestSender
	 * encrypts before posting.
	 */
	public final RequestSender login(String content, ResponseCallback callback) {
		// A new sender per call, so each request gets its own task and connection.
		RequestSender connection = new RequestSender(this.context);
		connection.send("/?r=WeKeyApi/loginProcess", "POST",content, callback);
		return connection;
	}
	
	
	
	public final RequestSender loginLog(String content, ResponseCallback callback) {
		RequestSender connection = new RequestSender(this.context);
		connection.send("/?r=WeKeyApi/LoginLog", "POST",content, callback);
		return connection;
	}
	
	public final RequestSender qrCodeScan(String content, ResponseCallback callback) {
		RequestSender connection = new RequestSender(this.context);
		// Unlike the ?r= routes, this is a script path, yet it is still appended to the same
		// baseUrl.
		connection.send("/passport_server/qrcode_login/api_scan.php","POST", content, callback);
		return connection;
	}
	
	public final RequestSender register(String content, ResponseCallback callback) {
		RequestSender connection = new RequestSender(this.context);
		connection.send("/?r=WeKeyApi/RegisterProcess","POST", content, callback);
		return connection;
	}
	
	public final RequestSender unbindToken(String content, ResponseCallback callback) {
		RequestSender connection = new RequestSender(this.context);
		connection.send("/?r=WeKeyApi/UnBindToken","POST", content, callback);
		return connection;
	}
	
	public final RequestSender createWeKey(String content, ResponseCallback callback) {
		RequestSender connection = new RequestSender(this.context);
		connection.send("/?r=WeKeyApi/CreateWeKey","POST", content, callback);
		return connection;
	}
	
	public final RequestSender iosLogin(String content, ResponseCallback callback) {
		RequestSender connection = new RequestSender(this.context);
		connection.send("/?r=WeKeyApi/Ios","POST", content, callback);
		return connection;
	}
	
	public final RequestSender iosPhoneChange(String content, ResponseCallback callback) {
		RequestSender connection = new RequestSender(this.context);
		connection.send("/?r=WeKeyApi/IosPhoneChange","POST", content, callback);
		return connection;
	}
	
	public final RequestSender bindPhoneAfterCode(String content, ResponseCallback callback) {
		RequestSender connection = new RequestSender(this.context);
		connection.send("/?r=WeKeyApi/BindPhoneAfterCode","POST", content, callback);
		return connection;
	}
	
	public final RequestSender changeSnValid(String content, ResponseCallback callback) {
		RequestSender connection = new RequestSender(this.context);
		// The route string, spelled ChangeSnValide, is what the server sees, not the method name.
		connection.send("/?r=WeKeyApi/ChangeSnValide","POST", content, callback);
		return connection;
	}
	
	public final RequestSender feedback(String content, ResponseCallback callback) {
		RequestSender connection = new RequestSender(this.context);
		connection.send("/?r=WeKeyApi/FeedBack","POST", content, callback);
		return connection;
	}
	
	public final RequestSender bindEmail(String content, ResponseCallback callback) {
		RequestSender connection = new RequestSender(this.context);
		connection.send("/?r=WeKeyApi/BindEmail","POST", content, callback);
		return connection;
	}
	
	public final RequestSender sendInterface(String content, ResponseCallback callback) {
		RequestSender connection = new RequestSender(this.context);
		connection.send("/?r=WeKeyApi/SendInterface","POST", content, callback);
		return connection;
	}

}
