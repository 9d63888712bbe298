/*
 * Stand-in for the Adpopcorn SDK's display scale: the screen density, and the screen measured
 * against the SDK's 720 x 1280 reference layout (short side / 720, long side / 1280).
 */
package com.igaworks.adpopcorn.cores.common;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DisplayScale {
	public static double getDensity() {
		return Resources.getSystem().getDisplayMetrics().density;
	}

	public static double getWidthScale() {
		DisplayMetrics m = Resources.getSystem().getDisplayMetrics();
		return Math.min(m.widthPixels, m.heightPixels) / 720.0;
	}

	public static double getHeightScale() {
		DisplayMetrics m = Resources.getSystem().getDisplayMetrics();
		return Math.max(m.widthPixels, m.heightPixels) / 1280.0;
	}

	// Scale for text and corners: the smaller of the two, so a row fits either way.
	public static double getScale() {
		return Math.min(getWidthScale(), getHeightScale());
	}
}
