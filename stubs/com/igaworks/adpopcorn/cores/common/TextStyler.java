/*
 * Stand-in for the Adpopcorn SDK's text styling: styles a TextView from sizes given for the
 * 720-pixel reference layout, and gives each participation type its label and colour.
 */
package com.igaworks.adpopcorn.cores.common;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.widget.TextView;

import com.igaworks.adpopcorn.style.StyleConfig;

public class TextStyler {
	/**
	 * size is in reference pixels and is multiplied by scale. A null typeface is the default one;
	 * gravity 0 leaves the gravity as it is; maxLines 0 means no limit.
	 */
	public static void apply(TextView view, String text, int size, int style, int color,
			Typeface typeface, int gravity, int maxLines, TruncateAt ellipsize,
			boolean includeFontPadding, double scale) {
		view.setText(text);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (size * scale));
		view.setTypeface(typeface == null ? Typeface.DEFAULT : typeface, style);
		view.setTextColor(color);
		if (gravity != 0)
			view.setGravity(gravity);
		view.setMaxLines(maxLines > 0 ? maxLines : Integer.MAX_VALUE);
		view.setEllipsize(ellipsize);
		view.setIncludeFontPadding(includeFontPadding);
	}

	public static String getPartiTypeText(OfferwallConfig config, int type) {
		if (type == 16)
			return config.videoTypeLabel;
		if (type == 7 || type == 23 || type == 25)
			return config.stepTypeLabel;
		return config.joinTypeLabel;
	}

	public static int getTypeColor(int type) {
		if (type == 16)
			return Color.parseColor("#7048e8");
		if (type == 7 || type == 23 || type == 25)
			return Color.parseColor("#1c7ed6");
		return StyleConfig.getColor(0);
	}
}
