/*
 * SKELETON (compile only): stand-in for the TNK ad SDK. To be filled in by its issue.
 */
package com.tnkfactory.ad;

import android.content.Context;

public class TnkSession
{
	public static void applicationStarted( Context a_context ) {}
	public static void setUserName( Context a_context, String a_strUserName ) {}
	public static void showAdList( Context a_context ) {}
	public static void queryPoint( Context a_context, boolean a_bShowProgress, ServiceCallback a_callback ) {}
	public static void withdrawPoints( Context a_context, String a_strDescription, boolean a_bShowProgress, ServiceCallback a_callback ) {}
}
