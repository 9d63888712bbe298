/*
 * SKELETON (compile only): stand-in for Google Play services. To be filled in by its issue.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

public class AdvertisingIdClient
{
	public static class Info
	{
		public String getId() { return ""; }
	}

	public static Info getAdvertisingIdInfo( Context a_context ) throws Exception { return new Info(); }
}
