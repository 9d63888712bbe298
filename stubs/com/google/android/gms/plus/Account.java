/*
 * Stand-in for Google Play services' Plus account API: the account name of the signed-in Google
 * account; clearing the default account or revoking signs the app out until the sign-in
 * resolution runs again. Logs under "GmsSignIn".
 */
package com.google.android.gms.plus;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class Account
{
	public String getAccountName( GoogleApiClient a_client )
	{
		android.accounts.Account account = a_client.getAccount();
		return account == null ? null : account.name;
	}

	public void clearDefaultAccount( GoogleApiClient a_client )
	{
		// Works while disconnected; the real call needs a connected client.
		Log.i( "GmsSignIn", "clearDefaultAccount" );
		a_client.setSignedOut( true );
	}

	public PendingResult<Status> revokeAccessAndDisconnect( GoogleApiClient a_client )
	{
		Log.i( "GmsSignIn", "revokeAccessAndDisconnect" );
		if( !a_client.isConnected() ) return new PendingResult<Status>( new Status( ConnectionResult.SIGN_IN_REQUIRED ) );
		a_client.setSignedOut( true );
		a_client.disconnect();
		return new PendingResult<Status>( new Status( ConnectionResult.SUCCESS ) );
	}
}
