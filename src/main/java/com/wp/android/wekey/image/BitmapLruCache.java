/*
 * Keeps decoded bitmaps in memory under a byte budget of a tenth of the VM's maximum heap,
 * evicting least recently used entries once the total exceeds it.
 */
package com.wp.android.wekey.image;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class BitmapLruCache {
	private Map cache;
	private long maxSize;
	private long currentSize;

	public BitmapLruCache() {
		// Access order makes iteration start at the least recently read or written entry, which is
		// where eviction removes from.
		cache = Collections.synchronizedMap(new LinkedHashMap(
				10, 1.5F, true));
		currentSize = 0L;
		maxSize = 1000000L;

		maxSize = Runtime.getRuntime().maxMemory() / 10L;
	}

	public final Bitmap getBitmap(String key) {
		Bitmap bitmap;

		try {
			bitmap = !cache.containsKey(key) ? null : (Bitmap) cache.get(key);
		} catch (NullPointerException e) {
			bitmap = null;
		}

		return bitmap;
	}

	public final void putBitmap(String key, Bitmap bitmap) {
		try {
			if (cache.containsKey(key))
				currentSize -= sizeOf((Bitmap) cache.get(key));

			cache.put(key, bitmap);
			currentSize = currentSize + sizeOf(bitmap);
			if (currentSize > maxSize) {
				Iterator iter = cache.entrySet().iterator();
				// One bitmap larger than the whole budget empties the cache, itself included.
				do {
					if (!iter.hasNext())
						break;
					Map.Entry entry = (Map.Entry) iter
							.next();
					currentSize -= sizeOf((Bitmap) entry.getValue());
					iter.remove();
				} while (currentSize > maxSize);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private static long sizeOf(Bitmap bitmap) {
		// Counts bytes as rowBytes times height, so a 100x100 ARGB_8888 bitmap is 400 x 100 =
		// 40000. A null counts as 0, so null results can be stored.
		return bitmap == null ? 0L : bitmap.getRowBytes() * bitmap.getHeight();
	}
}
