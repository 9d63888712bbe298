/*
 * Stand-in for Google Play services' ConnectionResult: the outcome of a failed connect. Its
 * resolution starts the account chooser (AccountManager, type "com.google") for result and lets
 * the client sign in again. Logs under "GmsSignIn".
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class ConnectionResult
{
	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
	public static final int SIGN_IN_REQUIRED = 4;

	private final int m_nErrorCode;
	private final Intent m_resolution;
	private final GoogleApiClient m_client;

	public ConnectionResult( int a_nErrorCode, Intent a_resolution, GoogleApiClient a_client )
	{
		m_nErrorCode = a_nErrorCode;
		m_resolution = a_resolution;
		m_client = a_client;
	}

	public boolean hasResolution() { return m_resolution != null; }

	public void startResolutionForResult( Activity a_activity, int a_nRequestCode ) throws IntentSender.SendIntentException
	{
		Log.i( "GmsSignIn", "startResolutionForResult " + a_nRequestCode );
		// The real ConnectionResult has no such step: this clears the client's signed-out flag.
		m_client.setSignedOut( false );
		try
		{
			a_activity.startActivityForResult( m_resolution, a_nRequestCode );
		}
		catch( ActivityNotFoundException e )
		{
			throw new IntentSender.SendIntentException( e );
		}
	}

	@Override
	public String toString()
	{
		return "ConnectionResult{statusCode=" + ( m_nErrorCode == SIGN_IN_REQUIRED ? "SIGN_IN_REQUIRED" : String.valueOf( m_nErrorCode ) )
				+ ", resolution=" + ( m_resolution == null ? "null" : "account chooser" ) + "}";
	}
}
