/*
 * SKELETON (compile only): stand-in for the Adpopcorn ad SDK. To be filled in by its issue.
 */
package com.igaworks.adpopcorn;

import android.content.Context;

import com.igaworks.adpopcorn.interfaces.IAPClientRewardCallbackListener;

public class IgawAdpopcornExtension
{
	public static void setClientRewardCallbackListener( Context a_context, IAPClientRewardCallbackListener a_listener ) {}
	public static void getClientPendingRewardItems( Context a_context ) {}
}
