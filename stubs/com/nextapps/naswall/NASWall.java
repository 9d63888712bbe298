/*
 * SKELETON (compile only): stand-in for the NAS ad SDK. To be filled in by its issue.
 */
package com.nextapps.naswall;

import android.app.Activity;
import android.content.Context;

public class NASWall
{
	public interface OnUserPointListener
	{
		void OnSuccess( String a_strUserId, int a_nPoint, String a_strUnit );
		void OnError( String a_strUserId, int a_nErrorCode );
	}

	public interface OnPurchaseItemListener
	{
		void OnSuccess( String a_strUserId, String a_strItemId, int a_nPurchaseCount, int a_nPoint, String a_strUnit );
		void OnNotEnoughPoint( String a_strUserId, String a_strItemId, int a_nPurchaseCount );
		void OnError( String a_strUserId, String a_strItemId, int a_nPurchaseCount, int a_nErrorCode );
	}

	public static void init( Context a_context, boolean a_bTestMode, String a_strUserId ) {}
	public static void open( Activity a_activity, String a_strUserData ) {}
	public static void getUserPoint( Context a_context, OnUserPointListener a_listener ) {}
	public static void purchaseItem( Context a_context, String a_strItemId, int a_nPurchaseCount, OnPurchaseItemListener a_listener ) {}
}
