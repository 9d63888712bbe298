/*
 * SKELETON (compile only): stand-in for Google Play services. To be filled in by its issue.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult
{
	public static final int SUCCESS = 0;
	public boolean hasResolution() { return false; }
	public void startResolutionForResult( Activity a_activity, int a_nRequestCode ) throws IntentSender.SendIntentException {}
}
