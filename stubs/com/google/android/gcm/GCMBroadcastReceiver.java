/*
 * Stand-in for GCMBroadcastReceiver of Google's push client (Google Cloud Messaging), which no
 * registry serves: the receiver the manifest declares for the push service's REGISTRATION and
 * RECEIVE intents. It hands each one on, extras and all, to the app's service
 * <package>.GCMIntentService. Logged under the tag "GCMBroadcastReceiver".
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class GCMBroadcastReceiver extends BroadcastReceiver
{
	private static final String TAG = "GCMBroadcastReceiver";

	@Override
	public void onReceive( Context a_context, Intent a_intent )
	{
		String strService = a_context.getPackageName() + ".GCMIntentService";
		Log.i( TAG, a_intent.getAction() + " -> " + strService );
		Intent service = new Intent( a_intent );
		service.setClassName( a_context, strService );
		// Takes no wake lock, unlike the real receiver.
		a_context.startService( service );
	}
}
