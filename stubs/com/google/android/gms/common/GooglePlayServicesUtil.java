/*
 * SKELETON (compile only): stand-in for Google Play services. To be filled in by its issue.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil
{
	public static int isGooglePlayServicesAvailable( Context a_context ) { return ConnectionResult.SUCCESS; }
}
