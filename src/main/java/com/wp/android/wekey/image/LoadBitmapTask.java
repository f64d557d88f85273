/*
 * Pool-thread step that downloads the bitmap, stores it in the memory cache and hands it to the UI
 * thread.
 */
package com.wp.android.wekey.image;

import android.app.Activity;
import android.graphics.Bitmap;

final class LoadBitmapTask
  implements Runnable
{

    LoadBitmapTask(ImageLoader imageLoader, ImageRequest request)
    {
    	loader = imageLoader;
        this.request = request;
    }

	public void run() {
		if (loader.isStale(request))
			return;
		Bitmap bmp = loader.downloadBitmap(request.url);
		if (loader.useMemoryCache)
			loader.memoryCache.putBitmap(request.url, bmp);

		// Checked again after the slow download, since the view may have been reused meanwhile.
		// The view's context must be an Activity for the cast below.
		if (loader.isStale(request))
			return;

		BitmapDisplayTask task = new BitmapDisplayTask(loader, bmp, request);
		((Activity) (request.view).getContext()).runOnUiThread(task);
	}

    ImageRequest request;
    final ImageLoader loader;
}
