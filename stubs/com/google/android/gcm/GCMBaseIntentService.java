/*
 * SKELETON (compile only): stand-in for Google's push client. To be filled in by its issue.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService
{
	protected GCMBaseIntentService() { super( "GCMBaseIntentService" ); }

	@Override
	protected void onHandleIntent( Intent a_intent ) {}

	protected abstract void onRegistered( Context a_context, String a_registrationId );
	protected abstract void onUnregistered( Context a_context, String a_registrationId );
	protected abstract void onMessage( Context a_context, Intent a_intent );
	protected abstract void onError( Context a_context, String a_errorId );
}
