/*
 * Stand-in for the Adpopcorn SDK's logger: writes the message to android.util.Log under the given
 * tag and level.
 */
package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.util.Log;

public class Logger {
	public static void log(Context context, String tag, String message, int level) {
		Log.println(level, tag, message);
	}
}
