/*
 * Stand-in for the IGAWorks SDK's RecycleUtils: walks a view tree and releases what it holds, the
 * background of every view and the image of every ImageView (its bitmap is recycled).
 */
package com.igaworks.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class RecycleUtils {
	public static void recursiveRecycle(View root) {
		if (root == null)
			return;
		root.setBackgroundDrawable(null);
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++)
				recursiveRecycle(group.getChildAt(i));
		}
		if (root instanceof ImageView) {
			ImageView image = (ImageView) root;
			Drawable d = image.getDrawable();
			image.setImageDrawable(null);
			if (d instanceof BitmapDrawable) {
				Bitmap b = ((BitmapDrawable) d).getBitmap();
				if (b != null && !b.isRecycled())
					b.recycle();
			}
		}
	}
}
