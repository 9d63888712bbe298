/*
 * Drives the app's push handling the way the push service would: a broadcast to the app's receiver
 * must start GCMIntentService, and the test then runs that intent by hand. The tests cover the
 * register request at first launch and the key reported through OnPushInfo. They also cover
 * notifications built from the msg extra's ver, msg, imgurl and link fields, and the skipping of
 * versions that are not above the last one seen. Notifications are read back from the shadow
 * manager by id, which is the absolute value of ver.
 */
package com.bralarel.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import com.common.appdata.AppDataManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/** Push: registration with the push service, and messages from it as notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushTest
{
	/**
	 * Legacy c2dm actions. REGISTRATION carries the registration_id key, and RECEIVE carries a
	 * message in its msg extra.
	 */
	private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	private final Application m_app = RuntimeEnvironment.getApplication();
	private final ShadowNotificationManager m_notes = shadowOf( (NotificationManager)m_app.getSystemService( Context.NOTIFICATION_SERVICE ) );

	/** Sends what the push service would: a broadcast to the app's receiver, which starts GCMIntentService; runs that. */
	private void push( String a_strAction, String a_strKey, String a_strValue )
	{
		// Cleared first, so that getNextStartedService returns the service started by this
		// broadcast and not an earlier one.
		shadowOf( m_app ).clearStartedServices();
		// The intent carries the app's package name as its category and the given key and value as
		// an extra.
		m_app.sendBroadcast( new Intent( a_strAction ).addCategory( m_app.getPackageName() ).putExtra( a_strKey, a_strValue ) );
		AppRun.idle();
		Intent service = shadowOf( m_app ).getNextStartedService();
		assertEquals( GCMIntentService.class.getName(), service.getComponent().getClassName() );
		// The started intent goes to a freshly created service and is handled synchronously. The
		// idle after it runs whatever the service posted to the main looper.
		Robolectric.buildIntentService( GCMIntentService.class, service ).create().handleIntent();
		AppRun.idle();
	}

	private Intent registerRequest()
	{
		// Searches every started service for a REGISTER request and returns null when there is
		// none.
		for( Intent i : shadowOf( m_app ).getAllStartedServices() )
			if( "com.google.android.c2dm.intent.REGISTER".equals( i.getAction() ) ) return i;
		return null;
	}

	private Intent tap( Notification a_note ) throws Exception
	{
		// Fires the notification's content PendingIntent and returns the activity it started.
		a_note.contentIntent.send();
		return shadowOf( m_app ).getNextStartedActivity();
	}

	@Test
	public void registersAtFirstStartAndReportsKey()
	{
		// Installs a package under the push service's name, so the register request is addressed
		// to that package.
		PackageInfo pushService = new PackageInfo();
		pushService.packageName = "com.google.android.gsf";
		shadowOf( m_app.getPackageManager() ).installPackage( pushService );

		AppRun.launch();
		Intent request = registerRequest();
		assertEquals( "com.google.android.gsf", request.getPackage() );
		assertEquals( m_app.getString( R.string.GCM_SENDER_ID ), request.getStringExtra( "sender" ) );
		// No key is reported to Unity before the service answers.
		assertFalse( AppRun.unity().toString().contains( "OnPushInfo" ) );

		push( REGISTRATION, "registration_id", "KEY-1" );
		assertTrue( AppRun.unity().toString(), AppRun.unity().toString().contains( "NativeManager.OnPushInfo <root><enable>Y</enable><key>KEY-1</key>" ) );

		shadowOf( m_app ).clearStartedServices();
		// A second launch must not register again, and OnPushInfo still carries the key from the
		// first registration.
		AppRun.launch();
		assertNull( registerRequest() );
		assertTrue( AppRun.unity().toString(), AppRun.unity().toString().contains( "<key>KEY-1</key>" ) );
	}

	@Test
	public void messageShowsNotificationThatOpensApp() throws Exception
	{
		push( RECEIVE, "msg", "<ver>5</ver><msg>Hello rider</msg>" );
		// The id of the notification is the message's ver, 5.
		Notification note = m_notes.getNotification( 5 );
		assertEquals( m_app.getString( R.string.app_name ), note.extras.getString( Notification.EXTRA_TITLE ) );
		assertEquals( "Hello rider", note.extras.getCharSequence( Notification.EXTRA_TEXT ).toString() );
		assertEquals( "Hello rider", note.extras.getCharSequence( Notification.EXTRA_BIG_TEXT ).toString() );
		// A message without a link opens UnityPlayerActivity when tapped.
		assertEquals( UnityPlayerActivity.class.getName(), tap( note ).getComponent().getClassName() );
	}

	@Test
	public void messageWithPictureAndLink() throws Exception
	{
		BufferedImage image = new BufferedImage( 30, 20, BufferedImage.TYPE_INT_RGB );
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write( image, "png", png );
		AtomicInteger hits = new AtomicInteger();
		// Port 0 lets the OS choose a free port. The handler counts requests and serves a 30x20
		// PNG.
		HttpServer server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
		server.createContext( "/pic.png", ex -> { hits.incrementAndGet(); ex.sendResponseHeaders( 200, png.size() ); ex.getResponseBody().write( png.toByteArray() ); ex.close(); } );
		server.start();
		try
		{
			String strBase = "http://127.0.0.1:" + server.getAddress().getPort();
			// a picture that can't be had: the message is shown as text
			push( RECEIVE, "msg", "<ver>6</ver><msg>Sale</msg><imgurl>" + strBase + "/none.png</imgurl>" );
			// No context serves /none.png, so the fetch fails and the notification falls back to
			// the big-text style.
			assertEquals( "Sale", m_notes.getNotification( 6 ).extras.getCharSequence( Notification.EXTRA_BIG_TEXT ).toString() );

			push( RECEIVE, "msg", "<ver>7</ver><msg>Sale</msg><imgurl>" + strBase + "/pic.png</imgurl><link>" + strBase + "/shop</link>" );
			// The picture was fetched exactly once.
			assertEquals( 1, hits.get() );
			Notification note = m_notes.getNotification( 7 );
			// With a picture, the notification carries the 30 px bitmap and shows the message as
			// its summary. The link turns the tap into a VIEW of that URL.
			Bitmap picture = note.extras.getParcelable( Notification.EXTRA_PICTURE );
			assertEquals( 30, picture.getWidth() );
			assertEquals( "Sale", note.extras.getCharSequence( Notification.EXTRA_SUMMARY_TEXT ).toString() );
			Intent open = tap( note );
			assertEquals( Intent.ACTION_VIEW, open.getAction() );
			assertEquals( Uri.parse( strBase + "/shop" ), open.getData() );
		}
		finally
		{
			// Stopped in finally so the server thread and port are released even when an assertion
			// fails.
			server.stop( 0 );
		}
	}

	@Test
	public void versionNotAboveLastIsSkipped()
	{
		// Of ver 5, 5 and 4, only the first is above the last version seen, which leaves one
		// notification.
		push( RECEIVE, "msg", "<ver>5</ver><msg>a</msg>" );
		push( RECEIVE, "msg", "<ver>5</ver><msg>b</msg>" );
		push( RECEIVE, "msg", "<ver>4</ver><msg>c</msg>" );
		assertEquals( 1, m_notes.size() );
		// a negative version counts on its own counter: -3 is shown as 3, then skipped
		push( RECEIVE, "msg", "<ver>-3</ver><msg>d</msg>" );
		push( RECEIVE, "msg", "<ver>-3</ver><msg>e</msg>" );
		// The repeated -3 is not above the count kept for negatives, so only d is added, under id
		// 3.
		assertEquals( 2, m_notes.size() );
		assertEquals( "d", m_notes.getNotification( 3 ).extras.getCharSequence( Notification.EXTRA_TEXT ).toString() );
	}

	@Test
	public void pushDisabledShowsNothingButCountsVersion()
	{
		AppRun.launch();
		// With push disabled, the message shows nothing but ver 7 is still recorded. After
		// re-enabling, another 7 is skipped and only 8 shows.
		AppDataManager.CallSetPushEnable( "N" );
		AppRun.idle();
		push( RECEIVE, "msg", "<ver>7</ver><msg>a</msg>" );
		assertEquals( 0, m_notes.size() );

		AppDataManager.CallSetPushEnable( "Y" );
		AppRun.idle();
		push( RECEIVE, "msg", "<ver>7</ver><msg>b</msg>" );
		assertEquals( 0, m_notes.size() );
		push( RECEIVE, "msg", "<ver>8</ver><msg>c</msg>" );
		assertNotNull( m_notes.getNotification( 8 ) );
	}
}
