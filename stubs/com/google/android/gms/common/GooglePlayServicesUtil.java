/*
 * Stand-in for Google Play services' GooglePlayServicesUtil: sign-in is there when the device has
 * its account service (AccountManager), else SERVICE_MISSING. Logs under "GmsSignIn".
 */
package com.google.android.gms.common;

import android.content.Context;
import android.util.Log;

public final class GooglePlayServicesUtil
{
	public static int isGooglePlayServicesAvailable( Context a_context )
	{
		// Checks only the account service, not Play services as the real one does.
		int nResult = a_context.getSystemService( Context.ACCOUNT_SERVICE ) != null ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
		Log.i( "GmsSignIn", "isGooglePlayServicesAvailable " + nResult );
		return nResult;
	}
}
