/*
 * Base for disk caches. The constructor asks the subclass for its directory through getBaseDir,
 * creates it with its parents when it does not exist yet, and logs the outcome.
 */
package com.wp.android.wekey.image;

import android.util.Log;

import java.io.File;

public abstract class FileHelper {
	private String baseDir;

	public FileHelper() {
		baseDir = getBaseDir();
		boolean t;
		if (baseDir == null) {
			t = false;
		} else {
			File f = new File(baseDir);
			if (f.exists()) {
				t = true;
			} else {
				t = f.mkdirs();
			}
		}

		Log.e("", "FileHelper.createDirectory:" + baseDir + ", ret = " + t);
	}

	public abstract String getFilePath(String addr);

	public abstract String getBaseDir();
}
