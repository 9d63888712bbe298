/*
 * Stand-in for Google Play services' GoogleApiClient (the sign-in client), written from the app's
 * calls. The signed-in user is a Google account on the device (AccountManager, type "com.google").
 * connect() answers on the main thread: connected when such an account is there and the app has
 * not signed out or revoked since (kept per install); otherwise failed with a ConnectionResult
 * whose resolution starts the account chooser for result. Logs what it is asked under "GmsSignIn".
 */
package com.google.android.gms.common.api;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient
{
	private static final String TAG = "GmsSignIn";
	private static final String PREFS = "gms_signin";
	private static final String KEY_SIGNED_OUT = "signed_out";

	public interface ConnectionCallbacks
	{
		void onConnected( Bundle a_connectionHint );
		void onConnectionSuspended( int a_nCause );
	}

	public interface OnConnectionFailedListener
	{
		void onConnectionFailed( ConnectionResult a_result );
	}

	public static class Builder
	{
		private final Context m_context;
		private final List<ConnectionCallbacks> m_ltCallbacks = new ArrayList<ConnectionCallbacks>();
		private final List<OnConnectionFailedListener> m_ltFailedListeners = new ArrayList<OnConnectionFailedListener>();

		public Builder( Context a_context ) { m_context = a_context.getApplicationContext(); }

		public Builder addApi( Object a_api, Object a_options )
		{
			// Options and scopes are only logged, so a missing scope changes nothing here, unlike
			// the real client.
			Log.i( TAG, "addApi " + a_options );
			return this;
		}

		public Builder addScope( String a_strScope )
		{
			Log.i( TAG, "addScope " + a_strScope );
			return this;
		}

		public Builder addConnectionCallbacks( ConnectionCallbacks a_callbacks ) { m_ltCallbacks.add( a_callbacks ); return this; }
		public Builder addOnConnectionFailedListener( OnConnectionFailedListener a_listener ) { m_ltFailedListeners.add( a_listener ); return this; }
		/**
		 * Builds with no API added; the real builder throws when addApi was never called.
		 */
		public GoogleApiClient build() { return new GoogleApiClient( this ); }
	}

	private final Context m_context;
	private final ConnectionCallbacks[] m_callbacks;
	private final OnConnectionFailedListener[] m_failedListeners;
	private final Handler m_handler = new Handler( Looper.getMainLooper() );
	private android.accounts.Account m_account = null;
	private boolean m_bConnected = false;
	private boolean m_bConnecting = false;

	private GoogleApiClient( Builder a_builder )
	{
		m_context = a_builder.m_context;
		m_callbacks = a_builder.m_ltCallbacks.toArray( new ConnectionCallbacks[0] );
		m_failedListeners = a_builder.m_ltFailedListeners.toArray( new OnConnectionFailedListener[0] );
	}

	/** The answer to connect(), posted to the main thread. */
	private final Runnable m_answer = new Runnable()
	{
		@Override
		public void run()
		{
			m_bConnecting = false;
			android.accounts.Account[] accounts = AccountManager.get( m_context ).getAccountsByType( "com.google" );
			if( accounts.length > 0 && !m_context.getSharedPreferences( PREFS, Context.MODE_PRIVATE ).getBoolean( KEY_SIGNED_OUT, false ) )
			{
				// Always the first Google account on the device, whatever the chooser returned;
				// the real client uses the chosen account.
				m_account = accounts[0];
				m_bConnected = true;
				Log.i( TAG, "connected as " + m_account.name );
				for( ConnectionCallbacks callbacks : m_callbacks ) callbacks.onConnected( null );
			}
			else
			{
				ConnectionResult result = new ConnectionResult( ConnectionResult.SIGN_IN_REQUIRED,
						AccountManager.newChooseAccountIntent( null, null, new String[] { "com.google" }, null, null, null, null ), GoogleApiClient.this );
				Log.i( TAG, "connection failed: " + result );
				for( OnConnectionFailedListener listener : m_failedListeners ) listener.onConnectionFailed( result );
			}
		}
	};

	public void connect()
	{
		if( m_bConnected || m_bConnecting ) return;
		Log.i( TAG, "connect" );
		m_bConnecting = true;
		m_handler.post( m_answer );
	}

	public void disconnect()
	{
		Log.i( TAG, "disconnect" );
		m_handler.removeCallbacks( m_answer );
		m_bConnecting = false;
		m_bConnected = false;
		m_account = null;
	}

	public void reconnect()
	{
		disconnect();
		connect();
	}

	public boolean isConnected() { return m_bConnected; }
	public boolean isConnecting() { return m_bConnecting; }

	/** Stand-in's own: the signed-in account while connected, else null. */
	public android.accounts.Account getAccount() { return m_account; }

	/** Stand-in's own: signing out or revoking (true) holds until the resolution runs (false). */
	public void setSignedOut( boolean a_bSignedOut )
	{
		Log.i( TAG, "signed out: " + a_bSignedOut );
		m_context.getSharedPreferences( PREFS, Context.MODE_PRIVATE ).edit().putBoolean( KEY_SIGNED_OUT, a_bSignedOut ).commit();
	}
}
