/*
 * Stand-in for the Adpopcorn ad SDK's client reward extension (the ad service is not rebuilt). It
 * keeps, per user (IgawCommon.setUserId), the reward items the ad server would hold as pending:
 * none unless a test's own call adds some (addPendingRewardItem). getClientPendingRewardItems
 * answers the reward listener on the main thread with the user's pending items; an item's
 * didGiveRewardItem takes it off the pending list and confirms it through
 * onDidGiveRewardItemResult (a test's failNextConfirm makes the next one fail and keeps the item).
 * Each call is reported under the log tag "Adpopcorn".
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.igaworks.IgawCommon;
import com.igaworks.adpopcorn.cores.model.APClientRewardItem;
import com.igaworks.adpopcorn.interfaces.IAPClientRewardCallbackListener;

import java.util.ArrayList;
import java.util.HashMap;

public class IgawAdpopcornExtension
{
	private static final String TAG = "Adpopcorn";
	public static final int RESULT_OK = 0;
	public static final int RESULT_NOT_PENDING = 1;
	public static final int RESULT_NETWORK_ERROR = 2;

	private static final HashMap<String, ArrayList<APClientRewardItem>> m_mapPending = new HashMap<String, ArrayList<APClientRewardItem>>();
	private static IAPClientRewardCallbackListener m_listener = null;
	private static boolean m_bFailNextConfirm = false;

	public static void setClientRewardCallbackListener( Context a_context, IAPClientRewardCallbackListener a_listener )
	{
		Log.d( TAG, "setClientRewardCallbackListener" );
		m_listener = a_listener;
	}

	public static void getClientPendingRewardItems( Context a_context )
	{
		final String strUserId = IgawCommon.getUserId();
		Log.d( TAG, "getClientPendingRewardItems " + strUserId );
		new Handler( Looper.getMainLooper() ).post( new Runnable()
		{
			@Override
			public void run()
			{
				if( m_listener == null ) return;
				if( strUserId == null ) { m_listener.onGetRewardInfo( false, "no user id", null ); return; }
				m_listener.onGetRewardInfo( true, "ok", pending( strUserId ).toArray( new APClientRewardItem[0] ) );
			}
		} );
	}

	/** APClientRewardItem.didGiveRewardItem: the item leaves the pending list; the answer goes to the listener. */
	public static void confirmRewardItem( final APClientRewardItem a_item )
	{
		final boolean bFail = m_bFailNextConfirm;
		m_bFailNextConfirm = false;
		final boolean bPending = !bFail && pending( a_item.getUserId() ).remove( a_item );
		Log.d( TAG, "didGiveRewardItem " + a_item.getRTID() + ( bPending ? "" : bFail ? ": network error" : ": not pending" ) );
		new Handler( Looper.getMainLooper() ).post( new Runnable()
		{
			@Override
			public void run()
			{
				if( m_listener == null ) return;
				m_listener.onDidGiveRewardItemResult( bPending, bPending ? "ok" : bFail ? "network error" : "not pending", bPending ? RESULT_OK : bFail ? RESULT_NETWORK_ERROR : RESULT_NOT_PENDING, a_item.getRTID() );
			}
		} );
	}

	/** Test-only: the next didGiveRewardItem fails as on a network error, and its item stays pending. */
	public static void failNextConfirm()
	{
		m_bFailNextConfirm = true;
	}

	/** Test-only: the ad server holds a new reward item for the user until the app confirms it. */
	public static APClientRewardItem addPendingRewardItem( String a_strUserId, String a_strRTID, String a_strCampaignKey, String a_strCampaignTitle, String a_strItemKey, String a_strItemName, long a_lQuantity )
	{
		APClientRewardItem item = new APClientRewardItem( a_strUserId, a_strRTID, a_strCampaignKey, a_strCampaignTitle, a_strItemKey, a_strItemName, a_lQuantity );
		pending( a_strUserId ).add( item );
		return item;
	}

	private static ArrayList<APClientRewardItem> pending( String a_strUserId )
	{
		ArrayList<APClientRewardItem> list = m_mapPending.get( a_strUserId );
		if( list == null ) { list = new ArrayList<APClientRewardItem>(); m_mapPending.put( a_strUserId, list ); }
		return list;
	}
}
