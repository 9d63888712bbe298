/*
 * SKELETON (compile only): stand-in for Google Play services. To be filled in by its issue.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient
{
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
		public Builder( Context a_context ) {}
		public Builder addApi( Object a_api, Object a_options ) { return this; }
		public Builder addScope( Object a_scope ) { return this; }
		public Builder addConnectionCallbacks( ConnectionCallbacks a_callbacks ) { return this; }
		public Builder addOnConnectionFailedListener( OnConnectionFailedListener a_listener ) { return this; }
		public GoogleApiClient build() { return new GoogleApiClient(); }
	}

	public void connect() {}
	public void disconnect() {}
	public void reconnect() {}
	public boolean isConnected() { return false; }
	public boolean isConnecting() { return false; }
}
