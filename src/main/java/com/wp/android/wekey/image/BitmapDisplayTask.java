/*
 * Runs on the UI thread to show a loaded bitmap. It drops requests whose view has since been given
 * another url, then scales and rounds the bitmap with the loader's current settings. Finally it
 * sets the result as the view's image or background, or leaves the view alone when a callback
 * listener is set.
 */
package com.wp.android.wekey.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

final class BitmapDisplayTask implements Runnable
{

	Bitmap bitmap;
	ImageRequest request;

	public BitmapDisplayTask(ImageLoader imageLoader, Bitmap bitmap, ImageRequest request)
	{
		loader = imageLoader;
		this.bitmap = bitmap;
		this.request = request;
	}

	public final void run()
	{
		if (loader.isStale(request) || bitmap == null)
			return;
		bitmap = ImageLoader
				.scaleBitmap(bitmap, loader.targetWidth, loader.targetHeight);
		bitmap = ImageLoader.roundCorners(bitmap, loader.cornerRadius);
		
		if (loader.useCallback && loader.listener != null)
		{
			// callback mode: the view is left untouched
		}
		else
		if (loader.useBackgroundDrawable)
			request.view.setBackgroundDrawable(new BitmapDrawable(bitmap));
		else
		{
			request.view.setImageBitmap(bitmap);
			request.view.setBackgroundDrawable(null);
		}
		return;
	}

	final ImageLoader loader;
}
