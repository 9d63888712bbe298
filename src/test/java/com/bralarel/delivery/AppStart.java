package com.bralarel.delivery;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start under Robolectric (not a test: it asserts nothing, and its name keeps it out of
 * `mvn test`). Launches UnityPlayerActivity as Android does (create, start, resume, visible),
 * runs the main looper and prints the log, so the lines sent to Unity show. See README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
	@Test
	public void start()
	{
		// Logs go to standard output as they happen, which is how the lines sent to Unity become
		// visible.
		ShadowLog.stream = System.out;
		Robolectric.buildActivity( UnityPlayerActivity.class, new Intent( Intent.ACTION_MAIN ) ).setup();
		// Runs what start-up posted, so those messages are printed too.
		ShadowLooper.idleMainLooper();
	}
}
