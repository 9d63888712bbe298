/*
 * Checks the app's start under Robolectric: what the launch lays out and records in the shared
 * data item, that pause and resume reach Unity, and that the back-button path finishes the
 * activities and ends the process. Each test begins with AppRun.launch, which clears the
 * singletons, so state from an earlier test in the same JVM does not leak in. Results are read
 * back through AppRun.unity and the shared managers.
 */
package com.bralarel.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.ViewGroup;

import com.common.appdata.AppDataManager;
import com.fenbedor.Manager.HActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest
{
	@Test
	@Config(qualifiers = "w450dp-h800dp-xhdpi")
	public void startLaysOverlayScalesSetsUpManagersAndPassesRecCode()
	{
		// The ANDROID_ID is set before the launch because the launch reads it into strDeviceID and
		// its hash. The qualifiers give 450dp at xhdpi, where one dp is two pixels, which is the
		// 900 px width asserted below.
		Settings.Secure.putString( RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6a7b8" );
		// The recfrom query parameter of this VIEW intent is expected to reach Unity as OnRecCode
		// FRIEND42.
		UnityPlayerActivity activity = AppRun.launch( new Intent( Intent.ACTION_VIEW, Uri.parse( "delivery://open?recfrom=FRIEND42" ) ) ).get();

		AppDataManager.AppDataItem item = AppDataManager.shared().GetDataItem();
		ViewGroup content = activity.findViewById( android.R.id.content );
		// The Unity player is the content view's first child, and the Android overlay view is laid
		// over it as the second.
		assertSame( item.unityPlayer, content.getChildAt( 0 ) );
		assertSame( item.viewAndroidMain, content.getChildAt( 1 ) );
		assertTrue( item.viewAndroidMain.isShown() );
		assertEquals( 900, item.nScreenWidth );
		assertEquals( 2.0f, item.fScaleSizeCenter, 0.001f );
		assertEquals( "a1b2c3d4e5f6a7b8", item.strDeviceID );
		assertEquals( "fad259220a8beee19351c1c8190b5541", item.strDeviceIDMD5 );
		assertSame( activity, HActivityManager.shared().getCurActivity() );
		assertTrue( AppRun.unity().contains( "NativeManager.OnRecCode FRIEND42" ) );
	}

	@Test
	public void pauseAndResumeAreRelayedToUnity()
	{
		ActivityController<UnityPlayerActivity> controller = AppRun.launch();
		controller.pause();
		controller.resume();
		List<String> unity = AppRun.unity();
		// After the resume, OnPause and OnResume must be the last two messages, in that order.
		assertEquals( "NativeManager.OnPause 0", unity.get( unity.size() - 2 ) );
		assertEquals( "NativeManager.OnResume 0", unity.get( unity.size() - 1 ) );
	}

	@Test
	public void backButtonFinishesEveryActivityAndTheProcessHalfASecondLater() throws Exception
	{
		UnityPlayerActivity activity = AppRun.launch().get();
		final AtomicInteger exit = new AtomicInteger( -1 );
		SecurityManager previous = System.getSecurityManager();
		// The SecurityManager vetoes System.exit and records its status, so the test JVM keeps
		// running. Its empty checkPermission allows everything else, so installing and removing it
		// still works.
		System.setSecurityManager( new SecurityManager()
		{
			@Override public void checkPermission( Permission a_perm ) {}
			@Override public void checkExit( int a_nStatus ) { exit.set( a_nStatus ); throw new SecurityException( "exit trapped" ); }
		} );
		try
		{
			// Lets the work queued in the first 100 ms of looper time run before the back button
			// is pressed.
			ShadowLooper.idleMainLooper( 100, TimeUnit.MILLISECONDS );
			AppDataManager.CallBackButtonInMain();
			AppRun.idle();
			List<ShadowLog.LogItem> sessions = ShadowLog.getLogsForTag( "IgawCommon" );
			// The session end is logged under IgawCommon as soon as the back button's work has
			// run.
			assertEquals( "endSession", sessions.get( sessions.size() - 1 ).msg );
			ShadowLooper.idleMainLooper( 300, TimeUnit.MILLISECONDS );
			Thread.sleep( 300 );
			// About 300 ms after the press, the activity is not yet finishing, so the finish comes
			// later.
			assertFalse( activity.isFinishing() );
			// The app's timer ticks on the main looper but counts wall-clock time; a worker thread ends the app.
			for( int i = 0; i < 50 && exit.get() < 0; i++ )
			{
				// Runs up to 50 rounds of 100 ms looper time plus real sleep, stopping as soon as
				// an exit status has been recorded.
				ShadowLooper.idleMainLooper( 100, TimeUnit.MILLISECONDS );
				Thread.sleep( 100 );
			}
		}
		finally
		{
			// Restored in finally so that later tests never run under the exit trap, even when an
			// assertion fails.
			System.setSecurityManager( previous );
		}
		// The trapped status 0, a finishing activity and an empty activity list together show that
		// the whole shutdown ran.
		assertEquals( 0, exit.get() );
		assertTrue( activity.isFinishing() );
		assertEquals( 0, HActivityManager.shared().getSize() );
	}
}
