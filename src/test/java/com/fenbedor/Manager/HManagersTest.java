/*
 * Tests the shared sound, location, log, thread and activity-stack managers in one class. Each
 * test clears the manager's shared instance first, so state from an earlier test does not leak in.
 * m_events records listener callbacks in the order they happen, and Robolectric shadows for media,
 * location, logs and the main looper supply the device side. Time-based work only runs once
 * ShadowLooper moves the clock.
 */
package com.fenbedor.Manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Context;
import android.graphics.Color;
import android.location.*;
import android.media.*;
import android.widget.TextView;

import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/** Sound, location, logging, thread pool and timers, activity stack. */
@RunWith(RobolectricTestRunner.class)
public class HManagersTest {
	private final Application m_app = RuntimeEnvironment.getApplication();
	private final List<String> m_events = new ArrayList<String>();

	/**
	 * The listener tags each callback with its name, so the order of endings and forced stops can
	 * be checked as one string.
	 */
	private HSoundManager.OnSoundListener sound(final String a_strName) {
		return new HSoundManager.OnSoundListener() {
			public void OnSoundComplete() { m_events.add(a_strName + " done"); }
			public void OnSoundForcedStop() { m_events.add(a_strName + " stopped"); }
		};
	}

	/** The shadow player gives every source 100 ms of sound; any raw-readable resource will do. */
	private HSoundManager sounds() {
		ShadowMediaPlayer.setMediaInfoProvider(a_source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		HSoundManager.m_sharedInstance = null;
		return HSoundManager.shared();
	}

	private int soundId() {
		// Resource id handed to every play call.
		return m_app.getResources().getIdentifier("app_icon", "drawable", m_app.getPackageName());
	}

	@Test
	public void playsMusicAndEffects() {
		HSoundManager manager = sounds();
		MediaPlayer player = manager.Play(m_app, soundId(), false, sound("music"));
		assertTrue(manager.IsPlaying());
		// Music plays at 0.3 volume when not muted.
		assertEquals(0.3f, shadowOf(player).getLeftVolume(), 0);
		assertTrue(manager.PlayEffectMP(m_app, soundId(), sound("effect")) > 0);
		manager.PlayEffect(m_app, soundId());
		SoundPool pool = ReflectionHelpers.getField(manager, "m_soundPool");
		shadowOf(pool).notifyResourceLoaded(soundId(), true);
		// PlayEffect uses the SoundPool and plays a sound only once its load is reported.
		assertTrue(shadowOf(pool).wasResourcePlayed(soundId()));
		// 200 ms covers both 100 ms sounds, so each reports completion.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals("[music done, effect done]", m_events.toString());
		assertFalse(manager.IsPlaying());
	}

	@Test
	public void soundMuteEffectLimitAndStops() {
		HSoundManager manager = sounds();
		manager.SetMute(true);
		MediaPlayer player = manager.Play(m_app, soundId(), true);
		assertEquals(0f, shadowOf(player).getLeftVolume(), 0);
		manager.SetMute(false);
		// Unmuting restores 0.3 on the player already running.
		assertEquals(0.3f, shadowOf(player).getLeftVolume(), 0);
		// A null context returns no player.
		assertNull(manager.Play(null, soundId(), false));
		int nFirst = manager.PlayEffectMP(m_app, soundId(), sound("1"));
		for (int i = 2; i <= 6; i++) manager.PlayEffectMP(m_app, soundId(), sound("" + i));
		manager.StopEffectMP(nFirst + 1);
		manager.StopAllEffectSound();
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		// Six effects go past the limit, so the first is evicted and hears a forced stop; the
		// later stops report nothing, and no effect reaches completion.
		assertEquals("[1 stopped]", m_events.toString());
		manager.SetEffectMute(true);
		// Effect mute makes PlayEffectMP refuse with -1.
		assertEquals(-1, manager.PlayEffectMP(m_app, soundId()));
	}

	@Test
	public void restartsMusicPlaysEachEffectOnItsLoadAndSurvivesAFailedEviction() {
		HSoundManager manager = sounds();
		// EMULATE makes the shadow player enforce state rules, so Stop followed by Play() must
		// leave it in a state where it can start again.
		shadowOf(manager.Play(m_app, soundId(), true)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		manager.Stop();
		// Play with no arguments restarts the last music.
		assertTrue(manager.Play());
		assertTrue(manager.IsPlaying());

		manager.PlayEffect(m_app, soundId());
		manager.PlayEffect(m_app, android.R.drawable.ic_delete);
		SoundPool pool = ReflectionHelpers.getField(manager, "m_soundPool");
		shadowOf(pool).notifyResourceLoaded(soundId(), true);
		assertTrue(shadowOf(pool).wasResourcePlayed(soundId()));
		// The second effect's load was never reported, so it is not played.
		assertFalse(shadowOf(pool).wasResourcePlayed(android.R.drawable.ic_delete));

		for (int i = 0; i < 5; i++) manager.PlayEffectMP(m_app, soundId());
		// Five effect players, oldest first, fill the list up to the limit.
		List<HSoundManager.HMediaPlayerItem> items = ReflectionHelpers.getField(manager, "m_ltMediaPlayerItem");
		ShadowMediaPlayer oldest = shadowOf(items.get(0).mp);
		oldest.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		oldest.setState(ShadowMediaPlayer.State.END); // its stop() now throws
		// The sixth needs the oldest evicted; its stop throws, and the call returns -1 instead of
		// propagating the exception.
		assertEquals(-1, manager.PlayEffectMP(m_app, soundId()));
	}

	@Test
	public void locationFixesStopAtTheCount() {
		// Without this permission startLocationUpdate would have no fixes to deliver.
		shadowOf(m_app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager system = (LocationManager) m_app.getSystemService(Context.LOCATION_SERVICE);
		HLocationManager manager = new HLocationManager(m_app, a_location -> m_events.add(a_location.getProvider() + " " + a_location.getLatitude()));
		assertTrue(manager.startLocationUpdate(2));
		double[] lats = { 37.5, 0, 35.1, 1 };
		for (int i = 0; i < lats.length; i++) {
			Location fix = new Location(i % 2 == 0 ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
			fix.setLatitude(lats[i]);
			fix.setTime(System.currentTimeMillis());
			shadowOf(system).simulateLocation(fix);
			ShadowLooper.idleMainLooper();
		}
		// Only the two GPS fixes reach the listener; the network fixes at 0 and 1 are not passed
		// on.
		assertEquals("[gps 37.5, gps 35.1]", m_events.toString());
		assertEquals(35.1, manager.getCurrentLocation().getLatitude(), 0);
		// Reaching the count of 2 removes every update listener.
		assertTrue(shadowOf(system).getLocationUpdateListeners().isEmpty());
	}

	/** A device without GPS: the platform refuses requests for the unknown provider. */
	@Implements(LocationManager.class)
	public static class ShadowNoGps extends ShadowLocationManager {
		@Implementation
		protected void requestLocationUpdates(String a_strProvider, long a_lTime, float a_fDistance, LocationListener a_listener) {
			if (LocationManager.GPS_PROVIDER.equals(a_strProvider)) throw new IllegalArgumentException("provider doesn't exist: gps");
			super.requestLocationUpdates(a_strProvider, a_lTime, a_fDistance, a_listener);
		}
	}

	@Test
	@Config(shadows = ShadowNoGps.class)
	public void withoutGpsLocationStillHearsTheNetworkOnceAfterARestart() {
		shadowOf(m_app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager system = (LocationManager) m_app.getSystemService(Context.LOCATION_SERVICE);
		HLocationManager manager = new HLocationManager(m_app, a_location -> m_events.add(a_location.getProvider() + " " + a_location.getLatitude()));
		assertTrue(manager.startLocationUpdate());
		// Starting again while running still succeeds.
		assertTrue(manager.startLocationUpdate());
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(37.5);
		fix.setTime(System.currentTimeMillis());
		shadowOf(system).simulateLocation(fix);
		ShadowLooper.idleMainLooper();
		// One fix, one callback: the restart does not register a second network listener.
		assertEquals("[network 37.5]", m_events.toString());
	}

	@Test
	public void logsToLogcatAndTheActivityPanel() {
		HLogManager.m_sharedInstance = null;
		HLogManager log = HLogManager.shared();
		// Logging is off by default, so "hidden" never reaches logcat.
		log.LogI("T", "hidden");
		log.SetLogStatus(true);
		log.LogI("T", "info");
		log.AttachActivityLog(Robolectric.buildActivity(Activity.class).setup().get());
		// Attaching builds the on-screen log panel, which needs the looper to run.
		ShadowLooper.idleMainLooper();
		log.SetDefaultTag("App");
		log.LogE("T", "broken");
		ShadowLooper.idleMainLooper();
		assertEquals("info", ShadowLog.getLogsForTag("T").get(0).msg);
		assertEquals(1, ShadowLog.getLogsForTag("T").size());
		// Once a default tag is set, messages go under it with the caller's tag in angle brackets.
		assertEquals("<T>broken", ShadowLog.getLogsForTag("App").get(0).msg);
		// The panel only shows what was logged after it was attached, so there is one row.
		assertEquals(1, log.m_layoutLogInScrollView.getChildCount());
		TextView row = (TextView) log.m_layoutLogInScrollView.getChildAt(0);
		assertTrue(row.getText().toString().endsWith(" <E> T => broken"));
		assertEquals(Color.RED, row.getCurrentTextColor());
		// Clears the instance so the panel's activity does not carry over into other tests.
		HLogManager.m_sharedInstance = null;
	}

	@Test
	public void runsPoolMainThreadAndTimerWork() throws Exception {
		HProcManager.m_sharedInstance = null;
		HProcManager proc = HProcManager.shared();
		proc.Init(m_app, 1);
		CountDownLatch pooled = new CountDownLatch(1);
		proc.RunInThreadPool(() -> pooled.countDown());
		assertTrue(pooled.await(10, TimeUnit.SECONDS));
		// The cast picks the Runnable overload.
		proc.RunInMainThread((Runnable) () -> m_events.add("main"));
		proc.RunInMainThread(new HProcManager.MainThreadProc() { public void onMainThreadProc() { m_events.add("proc"); } });
		ShadowLooper.idleMainLooper();
		// Both main-thread posts run in the order they were made.
		assertEquals("[main, proc]", m_events.toString());

		AtomicInteger twice = new AtomicInteger(), paused = new AtomicInteger(), stopped = new AtomicInteger();
		proc.RunTimer(() -> twice.incrementAndGet(), 100, 1);
		proc.PauseTimer(proc.RunTimer(() -> paused.incrementAndGet(), 100));
		proc.StopTimer(proc.RunTimer(() -> stopped.incrementAndGet(), 100));
		// A period of 0 starts no timer and returns null.
		assertNull(proc.RunTimer(() -> { }, 0));
		// Ticks measure wall time, so each looper step also lets real time pass.
		for (int i = 0; i < 50 && (i < 8 || twice.get() < 2); i++) {
			Thread.sleep(110);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		// The first timer ticked exactly twice, even across the extra looper steps.
		assertEquals(2, twice.get());
		// The paused and stopped timers never ran.
		assertEquals(0, paused.get() + stopped.get());
	}

	@Test
	public void keepsTheActivityStack() {
		HActivityManager.m_sharedInstance = null;
		HActivityManager stack = HActivityManager.shared();
		Activity first = Robolectric.buildActivity(Activity.class).setup().get();
		Activity second = Robolectric.buildActivity(Activity.class).setup().get();
		stack.Init(first);
		stack.add(second);
		// The newest activity added is at index 0.
		assertSame(second, stack.get(0));
		stack.m_bFinishingApp = true;
		stack.finishAllActivities();
		// While the app is marked as finishing, finishAllActivities leaves the stack unchanged.
		assertEquals(2, stack.getSize());
		stack.m_bFinishingApp = false;
		stack.erase(second);
		stack.finishAllActivities();
		assertEquals(0, stack.getSize());
		assertTrue(first.isFinishing());
		// erase drops an activity without finishing it; only the one left is finished and removed.
		assertFalse(second.isFinishing());
	}
}
