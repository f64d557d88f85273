/*
 * Performs one HTTP GET or POST at a time with HttpURLConnection, keeping the URL, method, headers
 * and body of the current call in fields. doGet and doPost store these values and then call
 * openConnection, which detects the network type again and may route the request through a fixed
 * proxy. readResponse then collects the body and closes the connection. The integer passed to
 * closeConnection is kept and returned by getState.
 */
package com.dalnevo.android.net;

import android.content.Context;

import com.dalnevo.android.error.ApiException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

final class HttpRequester {

	private HttpURLConnection connection;
	/**
	 * Code from NetworkTypeDetector, refreshed on every openConnection: 0 means no network, 4 or 5
	 * means proxied, and any other value means direct.
	 */
	private int networkType = 6;
	private Hashtable headers = null;
	private String method;
	private byte[] postData;

	private int state;
	/**
	 * Reset at the start of openConnection and set true on each of its failure paths, all of which
	 * also throw.
	 */
	boolean failed;
	boolean useProxy = false;
	String proxyHost;
	String xOnlineHost;
	String path;
	private InputStream inputStream;
	private NetworkTypeDetector networkDetector;
	String url;
	private Context context;

	public HttpRequester(Context context) {
		this.context = context;
		this.networkDetector = new NetworkTypeDetector(context);
		networkType = networkDetector.getNetworkType();
	}

	/**
	 * Configures the connection for url and method without sending anything; the request goes out
	 * when doPost writes the body or readResponse asks for the status.
	 */
	private void openConnection() throws ApiException {
		try {
			failed = false;
			this.networkType = this.networkDetector.getNetworkType();
			if (this.networkType == 4 || this.networkType == 5) {
				// WAP networks go through the carrier proxy
				if (this.networkType == 4) {
					proxyHost = "10.0.0.172:80";
				} else {
					proxyHost = "10.0.0.200:80";
				}
				
				useProxy = true;
				String[] tmp = NetworkTypeDetector.splitHostAndPath(url);
				xOnlineHost = tmp[0];
				path = tmp[1];
				connection = (HttpURLConnection) new URL("http://" + proxyHost + path)
						.openConnection();
				connection.setRequestProperty("X-Online-Host", xOnlineHost);

			} else if (this.networkType == 0) {
				// With no active network this fails at once with code 1003, before any connection
				// object is created.
				failed = true;
				throw new ApiException("1003");
			} else {
				connection = (HttpURLConnection) new URL(url).openConnection();
			}

			connection.setDoInput(true);
			// Output is enabled only for POST, because doPost later writes the body through
			// getOutputStream.
			connection.setDoOutput(method.equals("POST"));
			connection.setRequestProperty("Accept", "*/*");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			connection.setConnectTimeout(5000);
			connection.setRequestProperty("Retry-After", "1");
			// Caller headers are applied after the defaults, so a caller header with the same key
			// replaces the default value.
			connection.setRequestMethod(method);
			Enumeration enumeration;
			if (this.headers != null) {
				for (enumeration = this.headers.keys(); enumeration
						.hasMoreElements();) {
					String key = (String) enumeration.nextElement();
					connection.setRequestProperty(key,
							(String) this.headers.get(key));
				}
			}

		} catch (MalformedURLException e) {
			failed = true;
			throw new ApiException("1000");
		} catch (IOException e) {
			failed = true;
			throw new ApiException("1000");
		}
	}

	private byte[] readResponse() throws ApiException {
		try {
			// getResponseCode sends the request if it has not gone out yet and blocks until the
			// status line arrives.
			int responseCode = connection.getResponseCode();
			// Only 200 counts as success; any other status, including other 2xx codes, closes with
			// state 0 and throws code 1004 with the status number attached.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				inputStream = connection.getInputStream();
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				int c;
				// Reads one byte at a time until end of stream, so the whole body is held in
				// memory before it is returned.
				while ((c = inputStream.read()) != -1)
					// 读完为止
					os.write(c);
				byte[] resultBytes;

				resultBytes = os.toByteArray();
				os.close();
				// Passing the current state frees the connection while leaving getState unchanged.
				closeConnection(state);

				return resultBytes;
			} else {
				closeConnection(0);

				throw new ApiException("1004", Integer.toString(responseCode)
						+ "   ");
			}
		} catch (IOException e) {
			closeConnection(state);
			throw new ApiException("1006");
		}
	}

	public int getState() {
		return state;
	}

	/**
	 * Records state first and then disconnects and closes the stream; a repeated call only updates
	 * state, because both references are nulled after the first call.
	 */
	public void closeConnection(int state) {
		try {
			this.state = state;
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
			if (inputStream != null) {
				inputStream.close();
				inputStream = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public byte[] doGet(String url, Hashtable headers) throws ApiException {

		// Returns the body of a 200 reply, and every failure surfaces as an ApiException.
		this.url = url;
		this.headers = headers;
		method = "GET";

		openConnection();

		if (failed) {
			return null;
		}

		return readResponse();
	}

	public byte[] doPost(String url, Hashtable headers, byte[] postData)
			throws ApiException {
		this.url = url;
		this.headers = headers;
		method = "POST";
		this.postData = postData;

		openConnection();

		if (failed) {
			return null;
		}

		// With a null body nothing is written, and the POST is sent with no content when
		// readResponse runs.
		if (this.postData != null) {
			if (connection != null) {
				try {
					connection.getOutputStream().write(postData);
				} catch (IOException e) {
					String es = e.toString();

					// The exception text is searched for SocketTimeoutException, so a timeout gets
					// code 1002 and any other write error gets 1000; both cases close with state
					// 0.
					if (es.indexOf("SocketTimeoutException") != -1) {
						closeConnection(0);
						throw new ApiException("1002");
					}

					closeConnection(0);
					throw new ApiException("1000");
				}
			}
		}

		return readResponse();
	}

}
