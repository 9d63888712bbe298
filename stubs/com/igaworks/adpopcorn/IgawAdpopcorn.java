/*
 * Stand-in for the Adpopcorn ad SDK's entry class (the ad service is not rebuilt): openOfferWall
 * shows a plain offerwall screen (a Dialog titled "Adpopcorn offerwall" holding a ListView) and
 * tells the event listener OnClosedOfferWallPage when it closes. Each call is reported under the
 * log tag "Adpopcorn".
 */
package com.igaworks.adpopcorn;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.ListView;

import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;

public class IgawAdpopcorn
{
	private static final String TAG = "Adpopcorn";

	private static IAdPOPcornEventListener m_listener = null;

	public static void setEventListener( Context a_context, IAdPOPcornEventListener a_listener )
	{
		Log.d( TAG, "setEventListener" );
		m_listener = a_listener;
	}

	public static void openOfferWall( Context a_context )
	{
		Log.d( TAG, "openOfferWall" );
		Dialog dialog = new Dialog( a_context );
		dialog.setTitle( "Adpopcorn offerwall" );
		// The campaign rows (activity.list.CampaignListAdapter) are to be set on this list.
		ListView listView = new ListView( a_context );
		dialog.setContentView( listView );
		dialog.setOnDismissListener( new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss( DialogInterface a_dialog )
			{
				Log.d( TAG, "offerwall closed" );
				if( m_listener != null ) m_listener.OnClosedOfferWallPage();
			}
		} );
		dialog.show();
	}
}
