/*
 * Loads images from urls into ImageViews using a memory cache, a disk cache and a five-thread
 * pool. displayImage records which url each view last asked for and shows a memory hit at once.
 * Otherwise it queues a LoadBitmapTask, which calls downloadBitmap on a pool thread, caches the
 * result and posts a BitmapDisplayTask to the UI thread. Both tasks call isStale, so a view reused
 * for another url does not show an older image. The size, corner and flag fields are read when
 * those tasks run, not when the request is made.
 */
package com.wp.android.wekey.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.widget.ImageView;

import com.dalnevo.android.net.NetworkTypeDetector;
import com.dalnevo.android.request.Marker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {
	boolean useCallback;
	Marker listener;

	BitmapLruCache memoryCache;
	private FileHelper diskCache;
	private ExecutorService executor;
	private Map viewUrls;

	private Context context;
	float targetWidth;
	float targetHeight;
	int cornerRadius;
	private NetworkTypeDetector networkHelper;
	boolean useBackgroundDrawable;
	boolean useMemoryCache;
	boolean usingProxy;

	public ImageLoader(Context context) {
		memoryCache = new BitmapLruCache();
		// Weak keys let views that are no longer referenced drop out of the url map.
		viewUrls = Collections.synchronizedMap(new WeakHashMap());
		useCallback = false;
		cornerRadius = 0;
		diskCache = new CacheDir();
		executor = Executors.newFixedThreadPool(5);
		useMemoryCache = true;
		this.context = context;
		targetWidth = 0F;
		targetHeight = 0F;
		networkHelper = new NetworkTypeDetector(context);
	}

	/**
	 * Scales to exactly width by height, stretching when the ratios differ: 200x100 to 50x50 gives
	 * scaleX 0.25 and scaleY 0.5. A 0 target in either dimension returns the input unchanged, and
	 * so does a null bitmap.
	 */
	public static Bitmap scaleBitmap(Bitmap bmp, float width, float height) {
		Bitmap bmpRet = bmp;
		if (width != 0.0F && height != 0.0F) {
			Matrix matrix = new Matrix();
			matrix.reset();
			float scaleX = 0.0F;
			float scaleY = 0.0F;
			if (bmp != null) {
				scaleX = width / (float) bmp.getWidth();
				scaleY = height / (float) bmp.getHeight();
			}
			matrix.setScale(scaleX, scaleY);
			if (scaleX > 0.0D && scaleY > 0.0D) {
				bmpRet = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp
						.getHeight(), matrix, true);
			}
		}

		return bmpRet;
	}

	/**
	 * The first pass reads only the bounds. The second pass decodes with a power-of-two sample
	 * size that keeps both sides at 100 or more. For 800x600 the loop halves to 400x300 and then
	 * 200x150, and stops because 75 < 100, giving scale 4.
	 */
	private static Bitmap decodeSampled(File f) {
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream in = new FileInputStream(f);
			BitmapFactory.decodeStream(in, null, o);
			in.close();
			final int REQUIRED_SIZE = 100;
			int width_tmp = o.outWidth;
			int height_tmp = o.outHeight;
			int scale = 1;
			do {
				if (width_tmp / 2 < REQUIRED_SIZE
						|| height_tmp / 2 < REQUIRED_SIZE)
					break;
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			} while (true);
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			in = new FileInputStream(f);
			final Bitmap bitmap = BitmapFactory.decodeStream(in, null, o2);
			in.close();
			return bitmap;
		} catch (IOException e) {
		}
		return null;
	}

	/**
	 * Returns the disk copy when one decodes and the memory cache is in use. Otherwise it fetches
	 * the url, writes the body to the disk file and decodes that. It returns null on any
	 * exception, when the network type is 0, or when the write is cut short, because the deleted
	 * file cannot be reopened.
	 */
	Bitmap downloadBitmap(String addr) {
		File file = new File(diskCache.getFilePath(addr));
		Bitmap bmpRet = null;
		if (file.exists()) {
			bmpRet = decodeSampled(file);
		} 
		// With useMemoryCache off, the network is used even when a disk copy decoded.
		if (bmpRet == null || !useMemoryCache) {
			HttpURLConnection urlConn = null;
			try {
				URL url;
				InputStream input;
				int networkType = networkHelper.getNetworkType();
				// For types 4 and 5 the request goes to a fixed proxy address with the url's path,
				// and the real host goes in the X-Online-Host header.
				if (networkType == 4 || networkType == 5) {
					String proxy = null;
					if (networkType == 4) {
						proxy = "10.0.0.172:80";
					} else if (networkType == 5) {
						proxy = "10.0.0.200:80";
					}
					usingProxy = true;
					String hostAndPath[] = NetworkTypeDetector
							.splitHostAndPath(addr);
					// Locals, not fields: the pool threads download at the same time.
					String proxyHost = hostAndPath[0];
					String proxyPath = hostAndPath[1];
					url = new URL((new StringBuilder()).append(
							"http://").append(proxy).append(
							proxyPath).toString());
					urlConn = (HttpURLConnection) url.openConnection();
					urlConn.setRequestProperty("X-Online-Host", proxyHost);
				} else {
					if (networkType == 0) {
						return null;
					}
					url = new URL(addr);
					urlConn = (HttpURLConnection) url.openConnection();
				}
				urlConn.setRequestProperty("Accept", "*/*");
				urlConn.setRequestProperty("Connection", "Keep-Alive");
				urlConn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				urlConn.setConnectTimeout(30000);
				urlConn.setReadTimeout(30000);
				urlConn.setRequestMethod("GET");
				urlConn.setInstanceFollowRedirects(false);
				input = urlConn.getInputStream();
				// A 301 is resolved by prefixing the Location header with a fixed host and calling
				// this method again, which checks the disk cache for the new address too.
				if (urlConn.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM) {
					String nextURL = "http://account.example"
							+ urlConn.getHeaderField("Location");
					bmpRet = downloadBitmap(nextURL);
				} else {
					OutputStream os = new FileOutputStream(file);
					boolean complete = copyStream(input, os);
					os.close();
					// A download cut short is not kept in the cache.
					if (!complete) {
						file.delete();
					}

					bmpRet = decodeSampled(file);
				}
			} catch (Exception e) {
				Log.e("", (new StringBuilder()).append("getBitmap catch Exception...\nmessage = ").append(e.getMessage()).toString());
				bmpRet = null;
			} finally {
				if (urlConn != null) {
					urlConn.disconnect();
				}
			}
		}

		return bmpRet;
	}

	/**
	 * Copies in 1024-byte chunks until the end of the stream, and returns false if a read or write
	 * throws.
	 */
	private static boolean copyStream(InputStream is, OutputStream os) {
		try {
			int bytes_read;
			final int buffer_size = 1024;
			byte bytes[] = new byte[buffer_size];
			while ((bytes_read = is.read(bytes, 0, buffer_size)) != -1) {
				os.write(bytes, 0, bytes_read);
			}
			return true;
		} catch (Exception e) {
			Log.e("", "CopyStream catch Exception...");
			return false;
		}
	}

	/**
	 * Draws a rounded rectangle as a mask on a transparent ARGB_8888 canvas, then draws the bitmap
	 * with SRC_IN so only pixels inside the mask remain. A radius of 0 still returns a new copy.
	 */
	static Bitmap roundCorners(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
				.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		int color = -12434878;
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		float roundPx = pixels;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	public final void enableRoundCorners() {
		// Radius in pixels, applied by roundCorners on every later display.
		cornerRadius = 8;
	}

	/**
	 * A 0 in either dimension turns scaling off.
	 */
	public final void setTargetSize(float width, float height){
		targetWidth = width;
		targetHeight = height;
	}
	
	 public final void displayImage(String url, ImageView imageView)
	    {
	        // Each call resets these flags, so the tasks it starts set the image bitmap and clear
	        // the background.
	        useBackgroundDrawable = false;
	        useCallback = false;
	        useMemoryCache = true;
	        // Recorded before the cache lookup, so any task still pending for an earlier url of
	        // this view finds itself stale.
	        viewUrls.put(imageView, url);
	        Bitmap bitmap = memoryCache.getBitmap(url);
	        if(bitmap != null){
	        	// A memory hit is scaled and rounded here, on the calling thread.
	        	imageView.setImageBitmap(roundCorners(scaleBitmap(bitmap, targetWidth, targetHeight), cornerRadius));
	        	imageView.setBackgroundDrawable(null);
	        }
	        else
	      	{
	            ImageRequest request = new ImageRequest(this, url, imageView);
	            executor.submit(new LoadBitmapTask(this, request));
	      	}

	    }
	    
	    final boolean isStale(ImageRequest request)
	    {
	        String url = (String)viewUrls.get(request.view);
	        // True when the view has no recorded url or a newer one. For example, a view that
	        // asked for A and then B makes A's task stale.
	        return url == null || !url.equals(request.url);
	    }
}
