/*
 * Stand-in for the Adpopcorn ad SDK's entry class (the ad service is not rebuilt): openOfferWall
 * shows a plain offerwall screen (a Dialog titled "Adpopcorn offerwall" holding a ListView) that
 * lists the campaigns the ad server holds (IgawAdpopcornAPICoreSDK.getCampaigns) through
 * CampaignListAdapter; a tap on a video campaign opens VideoCampaignDialog for it. On close it
 * recycles the rows and tells the event listener OnClosedOfferWallPage. Each call is reported
 * under the log tag "Adpopcorn".
 */
package com.igaworks.adpopcorn;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.igaworks.adpopcorn.activity.list.CampaignListAdapter;
import com.igaworks.adpopcorn.activity.video.VideoCampaignDialog;
import com.igaworks.adpopcorn.api.IgawAdpopcornAPICoreSDK;
import com.igaworks.adpopcorn.cores.common.OfferwallConfig;
import com.igaworks.adpopcorn.cores.model.Campaign;
import com.igaworks.adpopcorn.cores.model.VideoCampaignModel;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;

import java.util.ArrayList;
import java.util.List;

public class IgawAdpopcorn
{
	private static final String TAG = "Adpopcorn";

	private static IAdPOPcornEventListener m_listener = null;

	public static void setEventListener( Context a_context, IAdPOPcornEventListener a_listener )
	{
		Log.d( TAG, "setEventListener" );
		m_listener = a_listener;
	}

	public static void openOfferWall( final Context a_context )
	{
		Log.d( TAG, "openOfferWall" );
		Dialog dialog = new Dialog( a_context );
		dialog.setTitle( "Adpopcorn offerwall" );
		// The campaigns the ad server holds as the offerwall opens.
		final List<Campaign> campaigns = new ArrayList<Campaign>( IgawAdpopcornAPICoreSDK.getInstance( a_context ).getCampaigns() );
		final OfferwallConfig config = new OfferwallConfig();
		final CampaignListAdapter adapter = new CampaignListAdapter( a_context, campaigns, config, false, true );
		ListView listView = new ListView( a_context );
		listView.setAdapter( adapter );
		listView.setOnItemClickListener( new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick( AdapterView<?> a_parent, View a_view, int a_position, long a_id )
			{
				Campaign campaign = campaigns.get( a_position );
				Log.d( TAG, "campaign tapped: " + campaign.getKey() );
				if( campaign instanceof VideoCampaignModel )
				{
					int width = a_context.getResources().getDisplayMetrics().widthPixels;
					new VideoCampaignDialog( a_context, 0, width, (VideoCampaignModel) campaign, config, true ).show();
				}
			}
		} );
		dialog.setContentView( listView );
		dialog.setOnDismissListener( new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss( DialogInterface a_dialog )
			{
				Log.d( TAG, "offerwall closed" );
				adapter.recycle();
				if( m_listener != null ) m_listener.OnClosedOfferWallPage();
			}
		} );
		dialog.show();
	}
}
