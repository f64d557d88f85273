/*
 * Classifies the active network into an integer code that HttpRequester uses to choose a direct or
 * a proxied connection. For the proxied case it also splits a URL into host and path.
 */
package com.dalnevo.android.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkTypeDetector {

	private Context context;

	public NetworkTypeDetector(final Context ctx) {
		this.context = ctx;
	}

	/**
	 * Uses the extra info of the active network and falls back to its type name; no active network
	 * yields the string null and so code 0. Matching ignores case: ctwap gives 5, cmwap, 3gwap and
	 * uniwap give 4, and anything else gives 6.
	 */
	final public int getNetworkType() {
		String netTypeName;
		final ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo networkInfo = conManager.getActiveNetworkInfo();

		if (null == networkInfo) {
			netTypeName = "null";
		} else {
			netTypeName = networkInfo.getExtraInfo();
			if (netTypeName == null) {
				netTypeName = networkInfo.getTypeName();
			}
		}

		if (netTypeName.equalsIgnoreCase("null")) {
			return 0;
		} else if (netTypeName.equalsIgnoreCase("ctwap")) {
			return 5;
		} else if (netTypeName.equalsIgnoreCase("cmwap") || netTypeName.equalsIgnoreCase("3gwap")
				|| netTypeName.equalsIgnoreCase("uniwap")) {
			return 4;
		}

		return 6;
	}

	public static String[] splitHostAndPath(final String url) {
		final int sChar = url.indexOf('/');
		final int eChar = url.indexOf('/', sChar + 1);
		final int pChar = url.indexOf('/', eChar + 1);
		String hostAndPath[];

		hostAndPath = new String[2];
		hostAndPath[0] = (String) url.subSequence(eChar + 1, pChar);// host
		hostAndPath[1] = url.substring(pChar, url.length()); // path

		return hostAndPath;
	}

}
