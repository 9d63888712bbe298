/*
 * SKELETON (compile only): stand-in for Google Play services. To be filled in by its issue.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class Account
{
	public String getAccountName( GoogleApiClient a_client ) { return ""; }
	public void clearDefaultAccount( GoogleApiClient a_client ) {}
	public PendingResult<Status> revokeAccessAndDisconnect( GoogleApiClient a_client ) { return new PendingResult<Status>(); }
}
