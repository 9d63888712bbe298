/*
 * SKELETON (compile only): stand-in for Google's push client. To be filled in by its issue.
 */
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar
{
	public static void checkDevice( Context a_context ) {}
	public static void checkManifest( Context a_context ) {}
	public static String getRegistrationId( Context a_context ) { return ""; }
	public static void register( Context a_context, String... a_senderIds ) {}
}
