/*
 * Stand-in for the Adpopcorn SDK's built-in images: decodes the named image (a path such as
 * "com/igaworks/adpopcorn/res/ic_play.png") from the classpath, a new bitmap on each call.
 */
package com.igaworks.adpopcorn.cores;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;

public class ImageResources {
	private static final String TAG = "AdpopcornSDK";

	public static Bitmap getBitmap(Context context, String path) {
		try (InputStream in = ImageResources.class.getClassLoader().getResourceAsStream(path)) {
			if (in == null) {
				Log.w(TAG, "no image " + path);
				return null;
			}
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			Log.w(TAG, "image " + path + ": " + e);
			return null;
		}
	}
}
