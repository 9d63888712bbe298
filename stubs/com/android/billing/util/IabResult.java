/*
 * SKELETON (compile only): stand-in for the in-app billing helper. To be filled in by its issue.
 */
package com.android.billing.util;

public class IabResult
{
	public int getResponse() { return 0; }
	public String getMessage() { return ""; }
	public boolean isSuccess() { return false; }
	public boolean isFailure() { return true; }
}
