/*
 * SKELETON (compile only): stand-in for the Adpopcorn ad SDK. To be filled in by its issue.
 */
package com.igaworks.adpopcorn;

import android.content.Context;

import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;

public class IgawAdpopcorn
{
	public static void setEventListener( Context a_context, IAdPOPcornEventListener a_listener ) {}
	public static void openOfferWall( Context a_context ) {}
}
