/*
 * Stand-in for the Adpopcorn SDK's offerwall style: the theme colours (index 0 is the main colour)
 * as an int or as "#rrggbb", and whether the dark style is used.
 */
package com.igaworks.adpopcorn.style;

import android.graphics.Color;

public class StyleConfig {
	public static String[] colors = { "#ff6a00" };
	public static boolean dark = false;

	public static String getColorHex(int index) {
		return colors[index];
	}

	public static int getColor(int index) {
		return Color.parseColor(getColorHex(index));
	}

	public static boolean isDark() {
		return dark;
	}
}
