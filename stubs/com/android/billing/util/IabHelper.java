/*
 * SKELETON (compile only): stand-in for the in-app billing helper. To be filled in by its issue.
 */
package com.android.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper
{
	public static class IabAsyncInProgressException extends Exception {}

	public interface OnIabSetupFinishedListener { void onIabSetupFinished( IabResult a_result ); }
	public interface QueryInventoryFinishedListener { void onQueryInventoryFinished( IabResult a_result, Inventory a_inventory ); }
	public interface OnIabPurchaseFinishedListener { void onIabPurchaseFinished( IabResult a_result, Purchase a_purchase ); }
	public interface OnConsumeFinishedListener { void onConsumeFinished( Purchase a_purchase, IabResult a_result ); }

	public IabHelper( Context a_context, String a_strPublicKey ) {}
	public void startSetup( OnIabSetupFinishedListener a_listener ) {}
	public void queryInventoryAsync( QueryInventoryFinishedListener a_listener ) throws IabAsyncInProgressException {}
	public void launchPurchaseFlow( Activity a_activity, String a_strSku, int a_nRequestCode, OnIabPurchaseFinishedListener a_listener, String a_strPayload ) throws IabAsyncInProgressException {}
	public void consumeAsync( Purchase a_purchase, OnConsumeFinishedListener a_listener ) throws IabAsyncInProgressException {}
	public boolean handleActivityResult( int a_nRequestCode, int a_nResultCode, Intent a_data ) { return false; }
	public void dispose() throws IabAsyncInProgressException {}
}
