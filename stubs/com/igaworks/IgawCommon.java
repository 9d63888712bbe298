/*
 * Stand-in for the IGAWorks common SDK (IgawCommon), on which Adpopcorn rides; the ad service is
 * not rebuilt. It keeps the user id the app sets (the Adpopcorn stand-in holds rewards per user)
 * and whether a session is open; autoSessionTracking opens and closes sessions as activities
 * resume and pause. Each call is reported under the log tag "IgawCommon".
 */
package com.igaworks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class IgawCommon
{
	private static final String TAG = "IgawCommon";

	private static String m_strUserId = null;
	private static boolean m_bSession = false;

	public static void startSession( Context a_context )
	{
		Log.d( TAG, m_bSession ? "startSession: already open" : "startSession" );
		m_bSession = true;
	}

	public static void endSession()
	{
		Log.d( TAG, m_bSession ? "endSession" : "endSession: none open" );
		m_bSession = false;
	}

	public static void setUserId( Context a_context, String a_strUserId )
	{
		Log.d( TAG, "setUserId " + a_strUserId );
		m_strUserId = a_strUserId;
	}

	/** The user id last set (for the Adpopcorn stand-in). */
	public static String getUserId()
	{
		return m_strUserId;
	}

	public static void autoSessionTracking( Application a_application )
	{
		Log.d( TAG, "autoSessionTracking" );
		a_application.registerActivityLifecycleCallbacks( new Application.ActivityLifecycleCallbacks()
		{
			@Override public void onActivityResumed( Activity a_activity ) { startSession( a_activity ); }
			@Override public void onActivityPaused( Activity a_activity ) { endSession(); }
			@Override public void onActivityCreated( Activity a_activity, Bundle a_bundle ) {}
			@Override public void onActivityStarted( Activity a_activity ) {}
			@Override public void onActivityStopped( Activity a_activity ) {}
			@Override public void onActivitySaveInstanceState( Activity a_activity, Bundle a_bundle ) {}
			@Override public void onActivityDestroyed( Activity a_activity ) {}
		} );
	}
}
