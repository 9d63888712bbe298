/*
 * SKELETON (compile only): stand-in for the Adpopcorn ad SDK. To be filled in by its issue.
 */
package com.igaworks;

import android.app.Application;
import android.content.Context;

public class IgawCommon
{
	public static void startSession( Context a_context ) {}
	public static void endSession() {}
	public static void setUserId( Context a_context, String a_strUserId ) {}
	public static void autoSessionTracking( Application a_application ) {}
}
