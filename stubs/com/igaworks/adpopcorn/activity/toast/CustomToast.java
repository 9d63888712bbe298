/*
 * Stand-in for the Adpopcorn SDK's toast: shows the message as an Android toast at the given
 * gravity, lifted by 100 reference pixels times the scale, and logs it.
 */
package com.igaworks.adpopcorn.activity.toast;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

public class CustomToast {
	private static final String TAG = "AdpopcornSDK";
	private final Context context;

	public CustomToast(Context context) {
		this.context = context;
	}

	// duration: Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
	public void show(String message, int duration, double scale, int gravity) {
		Log.i(TAG, "toast " + message);
		Toast toast = Toast.makeText(context, message, duration);
		toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, (int) (100 * scale));
		toast.show();
	}
}
