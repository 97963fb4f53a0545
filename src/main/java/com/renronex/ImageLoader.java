/*
 * Puts pictures from urls into ImageViews without blocking the main thread. DisplayImage records
 * the url as the view's latest and shows any cached bitmap at once. Otherwise a download runs on
 * the shared pool, lands in the memory cache and is handed to the main thread, where it is set
 * only if the view still asks for that url.
 */
package com.renronex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	private Map<String, Bitmap> memoryCache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	// the latest url given for each view: a recycled view shows only that one
	private Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	// one pool for all loaders: each adapter makes its own loader
	private static ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Bound to the main looper, so the bitmap is set on the UI thread.
	 */
	private Handler handler;

	public ImageLoader(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		imageViews.put(imageView, url);
		// With no cached bitmap this sets null, so a recycled view stops showing its earlier
		// picture.
		imageView.setImageBitmap(memoryCache.get(url));
		if (memoryCache.containsKey(url))
			return;
		executor.submit(new Runnable() {
			public void run() {
				final Bitmap bitmap = download(url);
				// A failed download caches nothing, so the next call for that url tries again.
				if (bitmap == null)
					return;
				memoryCache.put(url, bitmap);
				handler.post(new Runnable() {
					public void run() {
						if (url.equals(imageViews.get(imageView)))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	private Bitmap download(String url) {
		try {
			InputStream in = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			Log.e("ImageLoader", "Error " + e.toString());
			return null;
		}
	}
}
