/*
 * Stand-in for GCMBaseIntentService of Google's push client (Google Cloud Messaging), which no
 * registry serves. Written from the app's GCMIntentService: an IntentService that hands what the
 * push service sends to the four callbacks. REGISTRATION with "registration_id" stores the id
 * (GCMRegistrar) and calls onRegistered; with "unregistered" clears it and calls onUnregistered;
 * with "error" calls onError. RECEIVE calls onMessage. Each intent is logged under the tag
 * "GCMBaseIntentService".
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class GCMBaseIntentService extends IntentService
{
	private static final String TAG = "GCMBaseIntentService";

	protected GCMBaseIntentService() { super( "GCMBaseIntentService" ); }

	@Override
	protected void onHandleIntent( Intent a_intent )
	{
		if( a_intent == null ) return;
		Context context = this;
		String strAction = a_intent.getAction();
		Log.i( TAG, "intent " + strAction + " " + a_intent.getExtras() );
		if( GCMRegistrar.ACTION_REGISTRATION.equals( strAction ) )
		{
			String strId = a_intent.getStringExtra( "registration_id" );
			String strError = a_intent.getStringExtra( "error" );
			String strUnregistered = a_intent.getStringExtra( "unregistered" );
			if( strId != null )
			{
				GCMRegistrar.setRegistrationId( context, strId );
				onRegistered( context, strId );
			}
			else if( strUnregistered != null )
			{
				GCMRegistrar.setRegistrationId( context, "" );
				onUnregistered( context, strUnregistered );
			}
			else if( strError != null )
			{
				// Every error reaches onError at once; the real client first retries
				// SERVICE_NOT_AVAILABLE with backoff.
				onError( context, strError );
			}
		}
		else if( GCMRegistrar.ACTION_RECEIVE.equals( strAction ) )
		{
			onMessage( context, a_intent );
		}
	}

	protected abstract void onRegistered( Context a_context, String a_registrationId );
	protected abstract void onUnregistered( Context a_context, String a_registrationId );
	protected abstract void onMessage( Context a_context, Intent a_intent );
	protected abstract void onError( Context a_context, String a_errorId );
}
