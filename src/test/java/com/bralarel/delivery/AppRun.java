package com.bralarel.delivery;

import android.content.Intent;
import android.util.Log;

import com.common.ad.HAdProcManager;
import com.common.appdata.AppDataManager;
import com.fenbedor.Manager.HActivityManager;
import com.fenbedor.Manager.HDataManager;
import com.fenbedor.Manager.HDownloadManager;
import com.fenbedor.Manager.HImageLoadManager;
import com.fenbedor.Manager.HLibManager;
import com.fenbedor.Manager.HLogManager;
import com.fenbedor.Manager.HProcManager;
import com.fenbedor.Manager.HSoundManager;
import com.fenbedor.Objects.HPhotoPicker;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: launches the app as Android does, with the app's singletons fresh (they outlive a
 * test inside one JVM), and reads the messages that reached Unity (log tag "Unity").
 */
public final class AppRun
{
	/**
	 * Every class here must declare a static field named m_sharedInstance. A missing one fails the
	 * launch with an AssertionError.
	 */
	private static final Class<?>[] SINGLETONS = { AppDataManager.class, HAdProcManager.class, HActivityManager.class,
			HProcManager.class, HPhotoPicker.class, HDataManager.class, HLibManager.class, HImageLoadManager.class,
			HDownloadManager.class, HLogManager.class, HSoundManager.class };

	private AppRun() {}

	public static ActivityController<UnityPlayerActivity> launch( Intent a_intent )
	{
		try
		{
			// Clears each class's shared instance so that no state from an earlier test in this
			// JVM is carried into this launch.
			for( Class<?> c : SINGLETONS )
			{
				Field f = c.getDeclaredField( "m_sharedInstance" );
				f.setAccessible( true );
				// The field is static, so the target object is null.
				f.set( null, null );
			}
		}
		catch( ReflectiveOperationException e )
		{
			throw new AssertionError( e );
		}
		// Clearing the log first makes unity() report only the messages from this launch on.
		ShadowLog.clear();
		// setup() runs create, start, post-create and resume, then makes the activity visible.
		ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity( UnityPlayerActivity.class, a_intent ).setup();
		// Runs the work the activity posted during start-up, so its first messages to Unity are
		// already logged.
		idle();
		return controller;
	}

	public static ActivityController<UnityPlayerActivity> launch()
	{
		return launch( new Intent( Intent.ACTION_MAIN ) );
	}

	/** Runs what the main looper holds now. */
	public static void idle()
	{
		ShadowLooper.idleMainLooper();
	}

	/** Messages sent to Unity since the launch, each "Object.Method message". */
	public static List<String> unity()
	{
		List<String> messages = new ArrayList<String>();
		for( ShadowLog.LogItem item : ShadowLog.getLogsForTag( "Unity" ) )
		{
			// Only INFO-level lines on the "Unity" tag count as messages. Other levels on that tag
			// are left out.
			if( item.type == Log.INFO ) messages.add( item.msg );
		}
		return messages;
	}
}
