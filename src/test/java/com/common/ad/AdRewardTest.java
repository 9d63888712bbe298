/*
 * Checks that rewards from the offerwall SDKs named in the code reach Unity as OnReceiveFreeCash
 * messages, one per reward. They are sent only for a logged-in user and only once. It also checks
 * that each offerwall Call opens its dialog. The SDK classes are driven through their test hooks,
 * keyed by the strDeviceIDMD5 field that serves as the reward user. A check is
 * CallCheckFreeChargeReward followed by a looper idle, so the replies have been sent before they
 * are read.
 */
package com.common.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bralarel.delivery.AppRun;
import com.common.appdata.AppDataManager;
import com.igaworks.adpopcorn.IgawAdpopcornExtension;
import com.igaworks.adpopcorn.activity.video.VideoCampaignDialog;
import com.igaworks.adpopcorn.api.IgawAdpopcornAPICoreSDK;
import com.igaworks.adpopcorn.cores.model.VideoCampaignModel;
import com.nextapps.naswall.NASWall;
import com.tnkfactory.ad.TnkSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdRewardTest
{
	private static String user()
	{
		// The reward user is the strDeviceIDMD5 of the shared data item, which the launch fills
		// in.
		return AppDataManager.shared().GetDataItem().strDeviceIDMD5;
	}

	/** Messages of the kind OnReceiveFreeCash sent to Unity so far. */
	private static List<String> freeCash()
	{
		List<String> messages = new ArrayList<String>();
		for( String message : AppRun.unity() )
		{
			// 32 is the length of "NativeManager.OnReceiveFreeCash " (31 characters plus the
			// space), so only the payload is kept.
			if( message.startsWith( "NativeManager.OnReceiveFreeCash " ) ) messages.add( message.substring( 32 ) );
		}
		return messages;
	}

	private static void check()
	{
		AppDataManager.CallCheckFreeChargeReward();
		AppRun.idle();
	}

	@Test
	public void adpopcornPendingItemReachesUnityOnceAfterLogin()
	{
		AppRun.launch();
		IgawAdpopcornExtension.addPendingRewardItem( user(), "r1", "c1", "Camp", "i1", "Gem", 10 );
		// the first acknowledgement fails: nothing is given, and the next check tries again
		IgawAdpopcornExtension.failNextConfirm();
		AppDataManager.CallUserLogin( "player" );
		AppRun.idle();
		// While the acknowledgement fails, nothing reaches Unity.
		assertEquals( 0, freeCash().size() );
		check();
		// The payload is backtick-separated: user, source, reward id/campaign(id)/item(id), then
		// the quantity.
		List<String> expected = Arrays.asList( "<item>" + user() + "`ADPOPCORN`r1/Camp(c1)/Gem(i1)`10</item>" );
		assertEquals( expected, freeCash() );

		// A second check sends nothing new, so the item reached Unity exactly once.
		check();
		assertEquals( expected, freeCash() );
	}

	@Test
	public void nasAndTnkPointsReachUnityAndAreSpent()
	{
		AppRun.launch();
		NASWall.addUserPoint( user(), 5 );
		TnkSession.addPoint( user(), 7 );
		AppDataManager.CallUserLogin( "player" );
		AppRun.idle();
		List<String> messages = freeCash();
		assertEquals( 2, messages.size() );
		// Each point reward carries a 14-digit stamp between the source and the amount.
		assertTrue( messages.get( 0 ), messages.get( 0 ).matches( "<item>" + user() + "`NAS`\\d{14}`5</item>" ) );
		assertTrue( messages.get( 1 ), messages.get( 1 ).matches( "<item>" + user() + "`TNK`\\d{14}`7</item>" ) );

		// The points were spent, so a later check adds no messages.
		check();
		assertEquals( 2, freeCash().size() );
	}

	@Test
	public void nothingIsSentWithoutLoggedInUser()
	{
		AppRun.launch();
		IgawAdpopcornExtension.addPendingRewardItem( user(), "r2", "c2", "Camp", "i2", "Gem", 1 );
		NASWall.addUserPoint( user(), 3 );
		TnkSession.addPoint( user(), 4 );
		// Without a logged-in user, the check sends nothing.
		check();
		assertEquals( 0, freeCash().size() );

		// the server keeps them for the user's login
		AppDataManager.CallUserLogin( "player" );
		AppRun.idle();
		// All three pending rewards, one per SDK, arrive at login.
		assertEquals( 3, freeCash().size() );
	}

	private static Dialog assertOpens( String a_strTitle )
	{
		AppRun.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue( a_strTitle, dialog.isShowing() );
		// The latest dialog must be showing and must carry the expected title.
		assertEquals( a_strTitle, String.valueOf( shadowOf( dialog ).getTitle() ) );
		return dialog;
	}

	@After
	public void clearCampaigns()
	{
		// The campaign list lives in the SDK's shared instance, so it is emptied after each test
		// to keep tests apart.
		IgawAdpopcornAPICoreSDK.getInstance( null ).getCampaigns().clear();
	}

	@Test
	public void eachCallOpensItsOfferwall() throws Exception
	{
		AppRun.launch();
		// One video campaign gives the offerwall list exactly one row, and clicking that row opens
		// the video dialog.
		IgawAdpopcornAPICoreSDK.getInstance( null ).getCampaigns().add( new VideoCampaignModel( new JSONObject( "{key:'v1', title:'Watch', type:16}" ) ) );
		AppDataManager.CallAdPOPcorn();
		Dialog offerwall = assertOpens( "Adpopcorn offerwall" );
		ListView list = (ListView) ( (ViewGroup) offerwall.findViewById( android.R.id.content ) ).getChildAt( 0 );
		assertEquals( 1, list.getCount() );
		list.performItemClick( list.getAdapter().getView( 0, null, list ), 0, 0 );
		assertTrue( ShadowDialog.getLatestDialog() instanceof VideoCampaignDialog );
		// Both dialogs are dismissed before the next offerwall opens, so that getLatestDialog
		// returns the new one.
		ShadowDialog.getLatestDialog().dismiss();
		offerwall.dismiss();
		AppDataManager.CallNAS();
		assertOpens( "NAS offerwall" ).dismiss();
		AppDataManager.CallTNK();
		assertOpens( "TNK offerwall" ).dismiss();
	}
}
