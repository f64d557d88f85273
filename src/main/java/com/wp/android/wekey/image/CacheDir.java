package com.wp.android.wekey.image;

import android.os.Environment;

public final class CacheDir extends FileHelper {

	/**
	 * Both paths end in a slash, because getFilePath appends the name to this string directly.
	 */
	public final String getBaseDir() {
		boolean hasSdcard = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		String dir  = null;
		if (hasSdcard)
			dir = StorageRoot.getPath() + "wekey/cache/";
		else
			dir = StorageRoot.getPath() + "wekey/cache/";
 		return dir;
	}

	public final String getFilePath(String addr) {
		// The name is the decimal String.hashCode and may be negative. Addresses with equal hashes
		// share one file.
		String name = String.valueOf(addr.hashCode());
		String path = getBaseDir() +  name;
		return path;
	}

}
