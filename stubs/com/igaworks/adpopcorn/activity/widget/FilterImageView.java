/*
 * Stand-in for the Adpopcorn SDK's FilterImageView: the campaign thumbnail, an ImageView that the
 * offerwall tints with a colour filter.
 */
package com.igaworks.adpopcorn.activity.widget;

import android.content.Context;
import android.widget.ImageView;

public class FilterImageView extends ImageView {
	public FilterImageView(Context context) {
		super(context);
	}
}
