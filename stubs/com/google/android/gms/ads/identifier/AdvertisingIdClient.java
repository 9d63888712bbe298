/*
 * Stand-in for Google Play services' AdvertisingIdClient: the advertising id is a random UUID made
 * once per install and kept (shared preferences). Logs under "GmsAdId".
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class AdvertisingIdClient
{
	public static class Info
	{
		private final String m_strId;

		Info( String a_strId ) { m_strId = a_strId; }

		public String getId() { return m_strId; }
	}

	/**
	 * The main thread is allowed here; the real client throws there.
	 */
	public static synchronized Info getAdvertisingIdInfo( Context a_context ) throws Exception
	{
		SharedPreferences prefs = a_context.getSharedPreferences( "gms_adid", Context.MODE_PRIVATE );
		String strId = prefs.getString( "id", null );
		if( strId == null )
		{
			strId = UUID.randomUUID().toString();
			prefs.edit().putString( "id", strId ).commit();
		}
		Log.i( "GmsAdId", "getAdvertisingIdInfo " + strId );
		return new Info( strId );
	}
}
