/*
 * SKELETON (compile only): stand-in for Google Play services. To be filled in by its issue.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.plus.model.people.Person;

public class People
{
	public interface LoadPeopleResult {}

	public PendingResult<LoadPeopleResult> loadVisible( GoogleApiClient a_client, String a_pageToken ) { return new PendingResult<LoadPeopleResult>(); }
	public Person getCurrentPerson( GoogleApiClient a_client ) { return null; }
}
