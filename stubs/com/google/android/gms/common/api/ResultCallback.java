/*
 * SKELETON (compile only): stand-in for Google Play services. To be filled in by its issue.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R>
{
	void onResult( R a_result );
}
