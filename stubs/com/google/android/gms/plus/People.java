/*
 * Stand-in for Google Play services' People API: the current person is the client's signed-in
 * Google account. Logs under "GmsSignIn".
 */
package com.google.android.gms.plus;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.plus.model.people.Person;

public class People
{
	public interface LoadPeopleResult {}

	public PendingResult<LoadPeopleResult> loadVisible( GoogleApiClient a_client, String a_pageToken )
	{
		Log.i( "GmsSignIn", "loadVisible " + a_pageToken );
		// No people in this result, unlike the real one.
		return new PendingResult<LoadPeopleResult>( new LoadPeopleResult() {} );
	}

	public Person getCurrentPerson( GoogleApiClient a_client )
	{
		android.accounts.Account account = a_client.getAccount();
		return account == null ? null : new Person( account );
	}
}
