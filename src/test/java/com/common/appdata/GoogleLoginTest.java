/*
 * Tests the Google account calls the game makes through AppDataManager on an app started by
 * AppRun.launch(), and the device id fallback. Each call is checked by reading back the messages
 * that AppRun.unity() recorded for NativeManager methods. Calls only take effect, and replies only
 * appear, after AppRun.idle() runs pending work. loginThroughChooser plays the player's side of
 * the account chooser by handing the activity a result. Tests that need an account register one
 * with the shadow AccountManager, either before launch or before the chooser answers.
 */
package com.common.appdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bralarel.delivery.AppRun;
import com.bralarel.delivery.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

/** Google login, logout, withdraw and the device id, through the game's calls on the launched app. */
@RunWith(RobolectricTestRunner.class)
public class GoogleLoginTest
{
	/**
	 * Its type matches the only allowed type the chooser is checked for, and its name is what a
	 * successful login reply must carry.
	 */
	private static final Account ACCOUNT = new Account( "player@gmail.com", "com.google" );

	/**
	 * Registers ACCOUNT with the shadow AccountManager. Called before launch, it lets the app sign
	 * in by itself; if it is never called, a chooser answer naming ACCOUNT still fails.
	 */
	private static void addAccount()
	{
		shadowOf( AccountManager.get( RuntimeEnvironment.getApplication() ) ).addAccount( ACCOUNT );
	}

	/** Messages to Unity's NativeManager.a_strMethod, in order. */
	private static List<String> sent( String a_strMethod )
	{
		List<String> list = new ArrayList<String>();
		for( String msg : AppRun.unity() )
		{
			// Strips "NativeManager.", the method name and one space. For OnGoogleLoginResult that
			// is 14 + 19 + 1 = 34 characters, so only the payload such as "<rc>1</rc>" is kept.
			if( msg.startsWith( "NativeManager." + a_strMethod + " " ) ) list.add( msg.substring( a_strMethod.length() + 15 ) );
		}
		return list;
	}

	private static String last( String a_strMethod )
	{
		List<String> list = sent( a_strMethod );
		// Returns null when nothing was sent, so a caller that uses the result directly fails with
		// an exception rather than a false assertion.
		return list.isEmpty() ? null : list.get( list.size() - 1 );
	}

	/** The game asks for login; the account chooser it starts answers a_nResultCode. */
	private static void loginThroughChooser( UnityPlayerActivity a_activity, int a_nResultCode )
	{
		AppDataManager.CallGoogleLogin();
		// Lets the login request reach the activity, which must start the chooser before it can be
		// read below.
		AppRun.idle();
		ShadowActivity.IntentForResult chooser = shadowOf( a_activity ).getNextStartedActivityForResult();
		assertNotNull( "account chooser started", chooser );
		assertEquals( "com.google", chooser.intent.getStringArrayExtra( "allowableAccountTypes" )[0] );
		// The reply always names ACCOUNT, whether or not it was registered, so a test can make the
		// login fail by not adding it.
		Intent data = new Intent().putExtra( AccountManager.KEY_ACCOUNT_NAME, ACCOUNT.name ).putExtra( AccountManager.KEY_ACCOUNT_TYPE, ACCOUNT.type );
		shadowOf( a_activity ).receiveResult( chooser.intent, a_nResultCode, data );
		// Runs the login work the result triggers, so its OnGoogleLoginResult message is recorded
		// before the caller reads it.
		AppRun.idle();
	}

	@Test
	public void loginWithAccountThroughChooser()
	{
		UnityPlayerActivity activity = AppRun.launch().get();
		// With no account registered, the sign-in attempt made at launch reports failure with a
		// SIGN_IN_REQUIRED connection result.
		assertTrue( last( "OnGoogleLoginResult" ).startsWith( "<rc>0</rc><err>ConnectionResult{statusCode=SIGN_IN_REQUIRED" ) );

		addAccount();
		loginThroughChooser( activity, Activity.RESULT_OK );
		// The uid is any run of digits; the message is passed as the failure text so a mismatch
		// shows what was sent.
		assertTrue( last( "OnGoogleLoginResult" ), last( "OnGoogleLoginResult" ).matches( "<rc>1</rc><uid>\\d+</uid><email>player@gmail\\.com</email>" ) );

		// asked again while connected: answered without the chooser
		AppDataManager.CallGoogleLogin();
		AppRun.idle();
		// Three replies: the failed launch attempt, the chooser login and this one.
		assertEquals( 3, sent( "OnGoogleLoginResult" ).size() );
		assertTrue( last( "OnGoogleLoginResult" ).startsWith( "<rc>1</rc>" ) );
		assertEquals( null, shadowOf( activity ).getNextStartedActivityForResult() );
	}

	@Test
	public void noAccountFailsAndCancelledChooserSignsNobodyIn()
	{
		UnityPlayerActivity activity = AppRun.launch().get();
		// The chooser answers OK but the account is absent, so this login fails too.
		loginThroughChooser( activity, Activity.RESULT_OK );
		List<String> results = sent( "OnGoogleLoginResult" );
		assertEquals( 2, results.size() );
		assertTrue( results.get( 1 ).startsWith( "<rc>0</rc>" ) );

		// the failed reconnect starts the chooser again; the player cancels it, with an account there
		addAccount();
		shadowOf( activity ).receiveResult( shadowOf( activity ).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null );
		AppRun.idle();
		// A cancelled chooser sends no login reply, even though an account now exists.
		assertEquals( 2, sent( "OnGoogleLoginResult" ).size() );
		AppDataManager.CallGoogleLogout();
		AppRun.idle();
		// With nobody signed in, logout answers "not ready" instead of trying.
		assertEquals( "<rc>0</rc><err>not ready</err>", last( "OnGoogleLogoutResult" ) );
	}

	@Test
	public void logoutAndWithdrawAnswerWhenConnectedOnly()
	{
		// Registered before launch, so the launch sign-in succeeds without a chooser.
		addAccount();
		UnityPlayerActivity activity = AppRun.launch().get();
		assertTrue( last( "OnGoogleLoginResult" ).startsWith( "<rc>1</rc>" ) );

		AppDataManager.CallGoogleLogout();
		AppRun.idle();
		assertEquals( "<rc>1</rc>", last( "OnGoogleLogoutResult" ) );
		// signed out: the reconnect after logout fails, so nothing is connected
		assertTrue( last( "OnGoogleLoginResult" ).startsWith( "<rc>0</rc>" ) );
		AppDataManager.CallGoogleLogout();
		// Both calls are queued before one idle, and each gets its own "not ready" reply.
		AppDataManager.CallGoogleWithdraw();
		AppRun.idle();
		assertEquals( "<rc>0</rc><err>not ready</err>", last( "OnGoogleLogoutResult" ) );
		assertEquals( "<rc>0</rc><err>not ready</err>", last( "OnGoogleWithdrawResult" ) );

		loginThroughChooser( activity, Activity.RESULT_OK );
		assertTrue( last( "OnGoogleLoginResult" ).startsWith( "<rc>1</rc>" ) );
		AppDataManager.CallGoogleWithdraw();
		AppRun.idle();
		assertEquals( "<rc>1</rc>", last( "OnGoogleWithdrawResult" ) );
		// Withdraw, like logout, is followed by a failed login report, so the session ends.
		assertTrue( last( "OnGoogleLoginResult" ).startsWith( "<rc>0</rc>" ) );
	}

	@Test
	public void deviceIdFallsBackToAdvertisingId()
	{
		AppRun.launch();
		Context context = RuntimeEnvironment.getApplication();
		// The telephony id, ANDROID_ID and Wi-Fi MAC are all cleared, so every earlier source of
		// the id is empty.
		shadowOf( (TelephonyManager)context.getSystemService( Context.TELEPHONY_SERVICE ) ).setDeviceId( null );
		Settings.Secure.putString( context.getContentResolver(), Settings.Secure.ANDROID_ID, null );
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf( wifi ).setMacAddress( null );
		shadowOf( (WifiManager)context.getSystemService( Context.WIFI_SERVICE ) ).setConnectionInfo( wifi );
		String strId = AppDataManager.GetDeviceID();
		assertTrue( strId, strId.matches( "[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}" ) );
		// A second call returns the same UUID, not a new random one.
		assertEquals( strId, AppDataManager.GetDeviceID() );
	}
}
