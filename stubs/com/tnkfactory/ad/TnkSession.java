/*
 * Stand-in for the TNK ad SDK's session (TnkSession; the ad service is not rebuilt). It keeps, per
 * user (the name given to setUserName), the points the ad server would hold: none unless a test's
 * own call adds some (addPoint). queryPoint reports the balance and withdrawPoints takes the whole
 * balance and returns it (an Integer), both on the main thread. showAdList shows a plain offerwall
 * screen (a Dialog titled "TNK offerwall"). Each call is reported under the log tag "TnkSession".
 */
package com.tnkfactory.ad;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import java.util.HashMap;

public class TnkSession
{
	private static final String TAG = "TnkSession";

	private static final HashMap<String, Integer> m_mapPoints = new HashMap<String, Integer>();
	private static String m_strUserName = null;

	public static void applicationStarted( Context a_context )
	{
		Log.d( TAG, "applicationStarted" );
	}

	public static void setUserName( Context a_context, String a_strUserName )
	{
		Log.d( TAG, "setUserName " + a_strUserName );
		m_strUserName = a_strUserName;
	}

	public static void showAdList( Context a_context )
	{
		Log.d( TAG, "showAdList " + m_strUserName );
		Dialog dialog = new Dialog( a_context );
		dialog.setTitle( "TNK offerwall" );
		TextView textView = new TextView( a_context );
		textView.setText( point( m_strUserName ) + " points" );
		dialog.setContentView( textView );
		dialog.show();
	}

	public static void queryPoint( final Context a_context, boolean a_bShowProgress, final ServiceCallback a_callback )
	{
		final String strUserName = m_strUserName;
		Log.d( TAG, "queryPoint " + strUserName );
		new Handler( Looper.getMainLooper() ).post( new Runnable()
		{
			@Override
			public void run()
			{
				a_callback.onReturn( a_context, Integer.valueOf( point( strUserName ) ) );
			}
		} );
	}

	public static void withdrawPoints( final Context a_context, String a_strDescription, boolean a_bShowProgress, final ServiceCallback a_callback )
	{
		final String strUserName = m_strUserName;
		Log.d( TAG, "withdrawPoints " + strUserName + " (" + a_strDescription + ")" );
		new Handler( Looper.getMainLooper() ).post( new Runnable()
		{
			@Override
			public void run()
			{
				int nPoint = point( strUserName );
				m_mapPoints.put( strUserName, 0 );
				a_callback.onReturn( a_context, Integer.valueOf( nPoint ) );
			}
		} );
	}

	/** Test-only: the ad server credits the user with points. */
	public static void addPoint( String a_strUserName, int a_nPoint )
	{
		m_mapPoints.put( a_strUserName, point( a_strUserName ) + a_nPoint );
	}

	private static int point( String a_strUserName )
	{
		Integer nPoint = m_mapPoints.get( a_strUserName );
		return nPoint == null ? 0 : nPoint;
	}
}
