/*
 * Stand-in for the Google Play in-app billing helper (com.android.billing.util.IabHelper); the
 * store's billing service is not rebuilt. It answers unpaid. The store keeps each paid, not yet
 * consumed purchase (its JSON) in the app's preferences file "iab_store"; only a test's own call to
 * payForTest puts one there. Setup succeeds. launchPurchaseFlow starts the store's purchase screen
 * (action PURCHASE_ACTION) for result; handleActivityResult for that request code ends the flow
 * with the stored purchase if the item is paid and the screen answered RESULT_OK, else with no
 * purchase (a failed result). Signatures are an HMAC-SHA256 of the purchase JSON (which holds the
 * order id) keyed with the public key given. consumeAsync removes the purchase from the store; the
 * inventory owns just what the store holds. Callbacks come on the main thread; a second async call
 * while one runs throws IabAsyncInProgressException. What it is asked is logged under "IabHelper".
 */
package com.android.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class IabHelper
{
	private static final String TAG = "IabHelper";
	private static final String STORE = "iab_store";
	private static final String ITEM_TYPE_INAPP = "inapp";
	public static final String PURCHASE_ACTION = "com.android.vending.billing.PURCHASE";
	public static final String EXTRA_SKU = "sku";
	static final int RESPONSE_OK = 0;
	static final int RESPONSE_NO_PURCHASE = 1;
	static final int RESPONSE_NOT_OWNED = 8;
	static final int RESPONSE_ERROR = 6;

	public static class IabAsyncInProgressException extends Exception
	{
		IabAsyncInProgressException( String a_strMessage ) { super( a_strMessage ); }
	}

	public interface OnIabSetupFinishedListener { void onIabSetupFinished( IabResult a_result ); }
	public interface QueryInventoryFinishedListener { void onQueryInventoryFinished( IabResult a_result, Inventory a_inventory ); }
	public interface OnIabPurchaseFinishedListener { void onIabPurchaseFinished( IabResult a_result, Purchase a_purchase ); }
	public interface OnConsumeFinishedListener { void onConsumeFinished( Purchase a_purchase, IabResult a_result ); }

	private final Context m_context;
	private final String m_strPublicKey;
	private final Handler m_handler = new Handler( Looper.getMainLooper() );
	private boolean m_bDisposed = false;
	private String m_strAsyncOp = null;

	private int m_nRequestCode;
	private String m_strFlowSku;
	private String m_strFlowPayload;
	private OnIabPurchaseFinishedListener m_purchaseListener = null;

	public IabHelper( Context a_context, String a_strPublicKey )
	{
		m_context = a_context.getApplicationContext();
		m_strPublicKey = a_strPublicKey;
	}

	/** Test-only: the store takes payment for the item, which it then holds as paid and unconsumed. */
	public static void payForTest( Context a_context, String a_strSku ) throws JSONException
	{
		JSONObject json = new JSONObject();
		json.put( "orderId", "GPA." + UUID.randomUUID() );
		json.put( "packageName", a_context.getPackageName() );
		json.put( "productId", a_strSku );
		json.put( "purchaseTime", System.currentTimeMillis() );
		json.put( "purchaseState", 0 );
		json.put( "developerPayload", "" );
		json.put( "purchaseToken", UUID.randomUUID().toString() );
		store( a_context ).edit().putString( a_strSku, json.toString() ).commit();
		Log.d( TAG, "paid (test) " + json );
	}

	public void startSetup( final OnIabSetupFinishedListener a_listener )
	{
		Log.d( TAG, "startSetup" );
		// The real helper throws IllegalStateException on a second startSetup and on calls made
		// before setup is done. This stub checks neither.
		post( false, new Runnable() { public void run() { a_listener.onIabSetupFinished( new IabResult( RESPONSE_OK, "Setup successful." ) ); } } );
	}

	public void queryInventoryAsync( final QueryInventoryFinishedListener a_listener ) throws IabAsyncInProgressException
	{
		startAsync( "queryInventory" );
		post( true, new Runnable() { public void run()
		{
			Inventory inventory = new Inventory();
			try
			{
				for( Map.Entry<String, ?> entry : store( m_context ).getAll().entrySet() )
					inventory.m_mapPurchases.put( entry.getKey(), purchase( (String)entry.getValue() ) );
			}
			catch( Exception e )
			{
				a_listener.onQueryInventoryFinished( new IabResult( RESPONSE_ERROR, "Inventory unreadable: " + e ), null );
				return;
			}
			Log.d( TAG, "inventory owns " + inventory.getAllOwnedSkus( ITEM_TYPE_INAPP ) );
			a_listener.onQueryInventoryFinished( new IabResult( RESPONSE_OK, "Inventory refreshed." ), inventory );
		} } );
	}

	public void launchPurchaseFlow( Activity a_activity, String a_strSku, int a_nRequestCode, OnIabPurchaseFinishedListener a_listener, String a_strPayload ) throws IabAsyncInProgressException
	{
		startAsync( "launchPurchaseFlow " + a_strSku );
		m_nRequestCode = a_nRequestCode;
		m_strFlowSku = a_strSku;
		m_strFlowPayload = a_strPayload;
		m_purchaseListener = a_listener;
		Intent intent = new Intent( PURCHASE_ACTION ).setPackage( "com.android.vending" );
		intent.putExtra( EXTRA_SKU, a_strSku ).putExtra( "packageName", m_context.getPackageName() );
		a_activity.startActivityForResult( intent, a_nRequestCode );
	}

	public void consumeAsync( final Purchase a_purchase, final OnConsumeFinishedListener a_listener ) throws IabAsyncInProgressException
	{
		startAsync( "consume " + a_purchase.getSku() );
		post( true, new Runnable() { public void run()
		{
			SharedPreferences store = store( m_context );
			if( !a_purchase.getOriginalJson().equals( store.getString( a_purchase.getSku(), null ) ) )
			{
				a_listener.onConsumeFinished( a_purchase, new IabResult( RESPONSE_NOT_OWNED, "Item not owned: " + a_purchase.getSku() ) );
				return;
			}
			store.edit().remove( a_purchase.getSku() ).commit();
			a_listener.onConsumeFinished( a_purchase, new IabResult( RESPONSE_OK, "Consumed " + a_purchase.getSku() ) );
		} } );
	}

	public boolean handleActivityResult( final int a_nRequestCode, final int a_nResultCode, Intent a_data )
	{
		Log.d( TAG, "handleActivityResult " + a_nRequestCode + " " + a_nResultCode );
		if( m_purchaseListener == null || a_nRequestCode != m_nRequestCode )
			return false;
		final OnIabPurchaseFinishedListener listener = m_purchaseListener;
		final String strSku = m_strFlowSku;
		final String strPayload = m_strFlowPayload;
		m_purchaseListener = null;
		// a_data is never read here. The real helper takes the response code and purchase data
		// from it and fails on a null Intent.
		post( true, new Runnable() { public void run()
		{
			String strJson = store( m_context ).getString( strSku, null );
			if( a_nResultCode != Activity.RESULT_OK || strJson == null )
			{
				listener.onIabPurchaseFinished( new IabResult( RESPONSE_NO_PURCHASE, "No purchase of " + strSku + " (screen answered " + a_nResultCode + ")" ), null );
				return;
			}
			Purchase purchase;
			try
			{
				strJson = new JSONObject( strJson ).put( "developerPayload", strPayload ).toString();
				store( m_context ).edit().putString( strSku, strJson ).commit();
				purchase = purchase( strJson );
			}
			catch( Exception e )
			{
				listener.onIabPurchaseFinished( new IabResult( RESPONSE_ERROR, "Purchase unreadable: " + e ), null );
				return;
			}
			listener.onIabPurchaseFinished( new IabResult( RESPONSE_OK, "Purchased " + strSku ), purchase );
		} } );
		return true;
	}

	public void dispose() throws IabAsyncInProgressException
	{
		Log.d( TAG, "dispose" );
		// Unlike the real helper, this never throws while an async operation runs. It only drops
		// callbacks still queued.
		m_bDisposed = true;
		m_purchaseListener = null;
	}

	private static SharedPreferences store( Context a_context )
	{
		return a_context.getSharedPreferences( STORE, Context.MODE_PRIVATE );
	}

	private Purchase purchase( String a_strJson ) throws Exception
	{
		Mac mac = Mac.getInstance( "HmacSHA256" );
		mac.init( new SecretKeySpec( m_strPublicKey.getBytes( StandardCharsets.UTF_8 ), "HmacSHA256" ) );
		String strSignature = Base64.encodeToString( mac.doFinal( a_strJson.getBytes( StandardCharsets.UTF_8 ) ), Base64.NO_WRAP );
		return new Purchase( ITEM_TYPE_INAPP, a_strJson, strSignature );
	}

	private void startAsync( String a_strOp ) throws IabAsyncInProgressException
	{
		Log.d( TAG, a_strOp );
		if( m_strAsyncOp != null )
			throw new IabAsyncInProgressException( "Can't start " + a_strOp + ": " + m_strAsyncOp + " is in progress" );
		m_strAsyncOp = a_strOp;
	}

	/** Runs the step on the main thread unless disposed; an async operation's step ends it first. */
	private void post( final boolean a_bEndsAsync, final Runnable a_step )
	{
		m_handler.post( new Runnable() { public void run()
		{
			if( m_bDisposed )
				return;
			if( a_bEndsAsync )
				m_strAsyncOp = null;
			a_step.run();
		} } );
	}
}
