/*
 * Stand-in for GCMRegistrar of Google's push client (Google Cloud Messaging), which no registry
 * serves. Written from the app's calls: it checks that the device has the push service and the
 * manifest what push needs, keeps the registration id in the app's own preferences, and sends the
 * registration request to the push service (package com.google.android.gsf) as a service intent
 * com.google.android.c2dm.intent.REGISTER with the sender id; the answer comes later as the
 * intent com.google.android.c2dm.intent.REGISTRATION (see GCMBaseIntentService).
 * Each call is logged under the tag "GCMRegistrar".
 */
package com.google.android.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public final class GCMRegistrar
{
	private static final String TAG = "GCMRegistrar";
	static final String PUSH_SERVICE_PACKAGE = "com.google.android.gsf";
	static final String ACTION_REGISTER = "com.google.android.c2dm.intent.REGISTER";
	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String PERMISSION_RECEIVE = "com.google.android.c2dm.permission.RECEIVE";
	private static final String PREFS = "com.google.android.gcm";
	private static final String KEY_REG_ID = "regId";

	private GCMRegistrar() {}

	/** Throws when the device has no push service to register with. */
	public static void checkDevice( Context a_context )
	{
		try
		{
			a_context.getPackageManager().getPackageInfo( PUSH_SERVICE_PACKAGE, 0 );
			Log.d( TAG, "checkDevice: push service present" );
		}
		catch( PackageManager.NameNotFoundException e )
		{
			Log.w( TAG, "checkDevice: no push service (" + PUSH_SERVICE_PACKAGE + ")" );
			throw new UnsupportedOperationException( "Device does not have package " + PUSH_SERVICE_PACKAGE );
		}
	}

	/** Throws when the manifest lacks the permissions or the receiver push needs. */
	public static void checkManifest( Context a_context )
	{
		String strPackage = a_context.getPackageName();
		PackageManager pm = a_context.getPackageManager();
		List<String> permissions;
		try
		{
			PackageInfo info = pm.getPackageInfo( strPackage, PackageManager.GET_PERMISSIONS );
			permissions = info.requestedPermissions == null ? Arrays.<String>asList() : Arrays.asList( info.requestedPermissions );
		}
		catch( PackageManager.NameNotFoundException e )
		{
			throw new IllegalStateException( "Could not get package info for " + strPackage );
		}
		for( String strPermission : new String[] { strPackage + ".permission.C2D_MESSAGE", PERMISSION_RECEIVE } )
		{
			if( !permissions.contains( strPermission ) ) throw new IllegalStateException( "Application does not request permission " + strPermission );
		}
		for( String strAction : new String[] { ACTION_REGISTRATION, ACTION_RECEIVE } )
		{
			Intent intent = new Intent( strAction ).setPackage( strPackage );
			// Any receiver counts here. The real check counts only receivers guarded by the
			// permission com.google.android.c2dm.permission.SEND.
			if( pm.queryBroadcastReceivers( intent, 0 ).isEmpty() ) throw new IllegalStateException( "No receiver for action " + strAction );
		}
		Log.d( TAG, "checkManifest: ok" );
	}

	/** The stored registration id, "" when none. */
	public static String getRegistrationId( Context a_context )
	{
		// Returns the stored id even after an app update. The real GCMRegistrar then gives "" so
		// the app registers again.
		String strId = prefs( a_context ).getString( KEY_REG_ID, "" );
		Log.d( TAG, "getRegistrationId: " + strId );
		return strId;
	}

	/** Sends the registration request to the push service; its answer comes later as a REGISTRATION intent. */
	public static void register( Context a_context, String... a_senderIds )
	{
		String strSenders = TextUtils.join( ",", a_senderIds );
		Intent intent = new Intent( ACTION_REGISTER ).setPackage( PUSH_SERVICE_PACKAGE );
		intent.putExtra( "app", PendingIntent.getBroadcast( a_context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE ) );
		intent.putExtra( "sender", strSenders );
		Log.i( TAG, "register: sender " + strSenders );
		a_context.startService( intent );
	}

	static void setRegistrationId( Context a_context, String a_strId )
	{
		Log.d( TAG, "setRegistrationId: " + a_strId );
		prefs( a_context ).edit().putString( KEY_REG_ID, a_strId ).commit();
	}

	private static android.content.SharedPreferences prefs( Context a_context )
	{
		return a_context.getSharedPreferences( PREFS, Context.MODE_PRIVATE );
	}
}
