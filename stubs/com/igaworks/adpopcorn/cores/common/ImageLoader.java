/*
 * Stand-in for the Adpopcorn SDK's image loader: downloads a URL on a worker thread into a file
 * cache (the app's cache dir, or its external cache dir for files such as videos), decodes images
 * down to about the asked size and hands them over on the main thread.
 */
package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class ImageLoader {
	private static final String TAG = "AdpopcornSDK";

	public interface Callback {
		void onLoaded(Bitmap bitmap);
	}

	/**
	 * Sets the image into the view: the old image is cleared at once, and the new one is set when
	 * it arrives if the view's tag still names this URL (a reused row may have moved on). The
	 * callback, if any, then gets the bitmap (null if it could not be had).
	 */
	public static void load(Context context, String url, ImageView view, int width, int height, Callback callback) {
		view.setImageDrawable(null);
		fetch(context, url, view, width, height, callback);
	}

	// Hands the bitmap (null if it could not be had) to the callback only.
	public static void loadImage(Context context, String url, ImageView view, int width, int height, Callback callback) {
		fetch(context, url, null, width, height, callback);
	}

	// The cached copy of url, or null when there is none yet.
	public static String getLocalFilePath(Context context, String url, boolean external) {
		File file = cacheFile(context, url, external);
		return file.exists() ? file.getAbsolutePath() : null;
	}

	// Downloads url into the external cache on a worker thread, where getLocalFilePath(.., true) finds it.
	public static void saveToCache(final Context context, final String url) {
		new Thread(new Runnable() {
			public void run() {
				download(url, cacheFile(context, url, true));
			}
		}, "ImageLoader").start();
	}

	private static void fetch(final Context context, final String url, final ImageView view,
			final int width, final int height, final Callback callback) {
		if (url == null || url.length() == 0)
			return;
		new Thread(new Runnable() {
			public void run() {
				File file = cacheFile(context, url, false);
				final Bitmap bitmap = (file.exists() || download(url, file)) ? decode(file, width, height) : null;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (view != null && bitmap != null && url.equals(view.getTag()))
							view.setImageBitmap(bitmap);
						if (callback != null)
							callback.onLoaded(bitmap);
					}
				});
			}
		}, "ImageLoader").start();
	}

	private static Bitmap decode(File file, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), opts);
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 1;
		while (width > 0 && height > 0 && opts.outWidth / (opts.inSampleSize * 2) >= width
				&& opts.outHeight / (opts.inSampleSize * 2) >= height)
			opts.inSampleSize *= 2;
		return BitmapFactory.decodeFile(file.getPath(), opts);
	}

	// Writes to a temporary file first, so a broken download never passes for a cached one.
	private static boolean download(String url, File file) {
		Log.i(TAG, "download " + url);
		File tmp = new File(file.getPath() + ".tmp");
		HttpURLConnection conn = null;
		try {
			file.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new Exception("HTTP " + conn.getResponseCode());
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
				byte[] b = new byte[8192];
				for (int n; (n = in.read(b)) > 0; )
					out.write(b, 0, n);
			}
			return tmp.renameTo(file);
		} catch (Exception e) {
			Log.i(TAG, "download failed " + url + ": " + e);
			tmp.delete();
			return false;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	private static File cacheFile(Context context, String url, boolean external) {
		File dir = external ? context.getExternalCacheDir() : null;
		if (dir == null)
			dir = context.getCacheDir();
		try {
			StringBuilder name = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8)))
				name.append(String.format("%02x", b));
			return new File(new File(dir, "adpopcorn"), name.toString());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
