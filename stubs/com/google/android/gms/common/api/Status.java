/*
 * SKELETON (compile only): stand-in for Google Play services. To be filled in by its issue.
 */
package com.google.android.gms.common.api;

public class Status
{
	public boolean isSuccess() { return false; }
}
