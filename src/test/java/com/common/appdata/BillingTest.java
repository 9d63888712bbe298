/*
 * Tests in-app purchase through IABManager and IabHelper. A purchase starts the store screen for a
 * result, and Unity hears the outcome as OnProcessIABReport and OnProcessIABResult messages with
 * rc, orderid, pid, signature and data tags. IabHelper.payForTest marks an item as paid. Paid
 * items get consumed, so a later inventory check reports nothing more for them.
 */
package com.common.appdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.android.billing.util.IabHelper;
import com.bralarel.delivery.AppRun;
import com.bralarel.delivery.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class BillingTest
{
	/** The billing messages Unity heard. */
	private static List<String> iab()
	{
		List<String> l = new ArrayList<String>();
		// Every message that mentions IAB, in the order it was sent.
		for( String s : AppRun.unity() ) if( s.contains( "IAB" ) ) l.add( s );
		return l;
	}

	private static String tag( String a_strMessage, String a_strTag )
	{
		// A non-greedy match of the first such tag; the test fails when the tag is absent.
		Matcher m = Pattern.compile( "<" + a_strTag + ">(.*?)</" + a_strTag + ">" ).matcher( a_strMessage );
		assertTrue( a_strMessage, m.find() );
		return m.group( 1 );
	}

	/** Buys before billing is set up (the test pays first if asked) and answers the store screen. */
	private static List<String> buy( String a_strSku, boolean a_bPaid ) throws Exception
	{
		// Buying right after the launch exercises the path where billing is set up first and the
		// purchase follows.
		UnityPlayerActivity activity = AppRun.launch().get();
		if( a_bPaid ) IabHelper.payForTest( RuntimeEnvironment.getApplication(), a_strSku );
		AppDataManager.CallBuyItemIAB( a_strSku );
		AppRun.idle();
		ShadowActivity shadow = Shadows.shadowOf( activity );
		ShadowActivity.IntentForResult screen = shadow.getNextStartedActivityForResult();
		// Exactly one store screen starts, with the billing request code and the sku, and nothing
		// is reported until it answers.
		assertEquals( IABManager.RC_REQUEST, screen.requestCode );
		assertEquals( a_strSku, screen.intent.getStringExtra( IabHelper.EXTRA_SKU ) );
		assertNull( shadow.getNextStartedActivityForResult() );
		assertTrue( iab().isEmpty() );
		// Answers RESULT_OK with empty data, so the outcome depends only on whether the item was
		// paid.
		shadow.receiveResult( screen.intent, Activity.RESULT_OK, new Intent() );
		AppRun.idle();
		return iab();
	}

	@Test
	public void unpaidBuyFails() throws Exception
	{
		List<String> l = buy( "gem100", false );
		assertEquals( 1, l.size() );
		assertTrue( l.get( 0 ), l.get( 0 ).startsWith( "NativeManager.OnProcessIABResult " ) );
		// An rc other than 0 marks the failure.
		assertNotEquals( "0", tag( l.get( 0 ), "rc" ) );
	}

	@Test
	public void paidBuyIsReportedConsumedAndNoLongerOwned() throws Exception
	{
		List<String> l = buy( "gem100", true );
		assertEquals( l.toString(), 2, l.size() );
		String strOrder = tag( l.get( 0 ), "orderid" );
		// A paid buy first reports the order, then sends the result, whose signature is not empty
		// and whose data contains the order id.
		assertEquals( "NativeManager.OnProcessIABReport <rc>0</rc><orderid>" + strOrder + "</orderid><pid>gem100</pid>", l.get( 0 ) );
		String strResult = l.get( 1 );
		assertTrue( strResult, strResult.startsWith( "NativeManager.OnProcessIABResult <rc>0</rc><orderid>" + strOrder + "</orderid><pid>gem100</pid><signature>" ) );
		assertFalse( tag( strResult, "signature" ).isEmpty() );
		assertTrue( tag( strResult, "data" ).contains( strOrder ) );

		// An inventory check afterwards adds nothing, because the item was consumed.
		AppDataManager.CallCheckIabInventory();
		AppRun.idle();
		assertEquals( 2, iab().size() );
	}

	@Test
	public void inventoryCheckConsumesEachOwnedItemOnce() throws Exception
	{
		AppRun.launch();
		IabHelper.payForTest( RuntimeEnvironment.getApplication(), "gem100" );
		IabHelper.payForTest( RuntimeEnvironment.getApplication(), "gem500" );
		AppDataManager.CallCheckIabInventory();	// sets billing up only
		AppRun.idle();
		// The first check only sets billing up, so Unity hears nothing yet.
		assertTrue( iab().isEmpty() );
		AppDataManager.CallCheckIabInventory();
		AppRun.idle();
		List<String> l = iab();
		assertEquals( l.toString(), 2, l.size() );
		Set<String> owned = new HashSet<String>( Arrays.asList( "gem100", "gem500" ) );
		for( String s : l )
		{
			assertTrue( s, s.startsWith( "NativeManager.OnProcessIABResult <rc>0</rc>" ) );
			// Each owned sku appears exactly once; a duplicate would fail on remove.
			assertTrue( s, owned.remove( tag( s, "pid" ) ) );
			assertTrue( tag( s, "data" ).contains( tag( s, "orderid" ) ) );
		}
		// A third check finds nothing owned, since both items were consumed.
		AppDataManager.CallCheckIabInventory();
		AppRun.idle();
		assertEquals( 2, iab().size() );
	}
}
