/*
 * Stand-in for the NAS offerwall SDK (NASWall; the ad service is not rebuilt). It keeps, per user
 * (the id given to init), the points the ad server would hold: none unless a test's own call adds
 * some (addUserPoint). getUserPoint reports the balance and purchaseItem spends it, one point per
 * item (the app buys its NAS item once per point); both answer their listener on the main thread.
 * open shows a plain offerwall screen (a Dialog titled "NAS offerwall"). Each call is reported
 * under the log tag "NASWall".
 */
package com.nextapps.naswall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import java.util.HashMap;

public class NASWall
{
	private static final String TAG = "NASWall";
	private static final String UNIT = "point";
	public static final int ERROR_NOT_INITIALIZED = -1;

	private static final HashMap<String, Integer> m_mapPoints = new HashMap<String, Integer>();
	private static String m_strUserId = null;

	public interface OnUserPointListener
	{
		void OnSuccess( String a_strUserId, int a_nPoint, String a_strUnit );
		void OnError( String a_strUserId, int a_nErrorCode );
	}

	public interface OnPurchaseItemListener
	{
		void OnSuccess( String a_strUserId, String a_strItemId, int a_nPurchaseCount, int a_nPoint, String a_strUnit );
		void OnNotEnoughPoint( String a_strUserId, String a_strItemId, int a_nPurchaseCount );
		void OnError( String a_strUserId, String a_strItemId, int a_nPurchaseCount, int a_nErrorCode );
	}

	public static void init( Context a_context, boolean a_bTestMode, String a_strUserId )
	{
		Log.d( TAG, "init " + a_strUserId + ( a_bTestMode ? " (test mode)" : "" ) );
		m_strUserId = a_strUserId;
	}

	public static void open( Activity a_activity, String a_strUserData )
	{
		Log.d( TAG, "open " + a_strUserData );
		Dialog dialog = new Dialog( a_activity );
		dialog.setTitle( "NAS offerwall" );
		TextView textView = new TextView( a_activity );
		textView.setText( point( m_strUserId ) + " " + UNIT );
		dialog.setContentView( textView );
		dialog.show();
	}

	public static void getUserPoint( Context a_context, final OnUserPointListener a_listener )
	{
		final String strUserId = m_strUserId;
		Log.d( TAG, "getUserPoint " + strUserId );
		new Handler( Looper.getMainLooper() ).post( new Runnable()
		{
			@Override
			public void run()
			{
				if( strUserId == null ) a_listener.OnError( null, ERROR_NOT_INITIALIZED );
				else a_listener.OnSuccess( strUserId, point( strUserId ), UNIT );
			}
		} );
	}

	public static void purchaseItem( Context a_context, final String a_strItemId, final int a_nPurchaseCount, final OnPurchaseItemListener a_listener )
	{
		final String strUserId = m_strUserId;
		Log.d( TAG, "purchaseItem " + strUserId + " " + a_strItemId + " x" + a_nPurchaseCount );
		new Handler( Looper.getMainLooper() ).post( new Runnable()
		{
			@Override
			public void run()
			{
				int nPoint = point( strUserId );
				if( strUserId == null ) a_listener.OnError( null, a_strItemId, a_nPurchaseCount, ERROR_NOT_INITIALIZED );
				else if( a_nPurchaseCount > nPoint ) a_listener.OnNotEnoughPoint( strUserId, a_strItemId, a_nPurchaseCount );
				else
				{
					m_mapPoints.put( strUserId, nPoint - a_nPurchaseCount );
					a_listener.OnSuccess( strUserId, a_strItemId, a_nPurchaseCount, nPoint - a_nPurchaseCount, UNIT );
				}
			}
		} );
	}

	/** Test-only: the ad server credits the user with points. */
	public static void addUserPoint( String a_strUserId, int a_nPoint )
	{
		m_mapPoints.put( a_strUserId, point( a_strUserId ) + a_nPoint );
	}

	private static int point( String a_strUserId )
	{
		Integer nPoint = m_mapPoints.get( a_strUserId );
		return nPoint == null ? 0 : nPoint;
	}
}
