/*
 * Loads the dalnevo native library on class init; three native methods return strings from it.
 */
package com.dalnevo.android.mode;

public class DalnevoMode {
	static {
		System.loadLibrary("dalnevo");
	}

	public native String getDalneVoKey();

	public native String getDalneVoIV();
	
	public native String getDalneVoAppKey();

}
