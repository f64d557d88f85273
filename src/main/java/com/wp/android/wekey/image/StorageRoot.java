package com.wp.android.wekey.image;

import android.os.Environment;

/**
 * Root folder of the image cache on external storage.
 */
final class StorageRoot {

	static String getPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}
}
