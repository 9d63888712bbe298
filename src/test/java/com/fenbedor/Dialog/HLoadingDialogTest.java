/*
 * Tests HLoadingDialog, which wraps a ProgressDialog (from getDialog) and a timer whose length in
 * milliseconds is the third constructor argument. show, setMessage, hide and cancel are run on the
 * main looper and only take effect once it is idled. The dialog cannot be cancelled until the
 * timer runs out, and hide stops that timer. After cancel, getDialog returns null and later calls
 * leave the old dialog alone.
 */
package com.fenbedor.Dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HLoadingDialogTest {
	@Test
	public void showsUncancelableUntilTheTimerEnds() {
		HLoadingDialog loading = new HLoadingDialog(Robolectric.buildActivity(Activity.class).setup().get(), "Loading", 1000);
		ProgressDialog dialog = loading.getDialog();
		loading.show("Wait");
		// show only takes effect once the main looper runs.
		ShadowLooper.idleMainLooper();
		assertTrue(dialog.isShowing());
		assertEquals("Wait", shadowOf(dialog).getMessage().toString());
		assertFalse(shadowOf(dialog).isCancelable());
		loading.setMessage("Almost");
		// Moving the clock the full 1000 ms ends the timer, which makes the dialog cancelable; the
		// message set meanwhile is shown.
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertEquals("Almost", shadowOf(dialog).getMessage().toString());
		assertTrue(shadowOf(dialog).isCancelable());
	}

	@Test
	public void hideStopsTheTimerAndCancelEndsTheDialog() {
		HLoadingDialog loading = new HLoadingDialog(Robolectric.buildActivity(Activity.class).setup().get(), "Loading", 1000);
		ProgressDialog dialog = loading.getDialog();
		loading.show();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		// Hidden halfway through, at 500 of 1000 ms; the next 1000 ms would pass the end if the
		// timer were still running.
		loading.hide();
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertFalse(dialog.isShowing());
		// Still not cancelable, so hide stopped the timer.
		assertFalse(shadowOf(dialog).isCancelable());
		loading.cancel();
		ShadowLooper.idleMainLooper();
		assertNull(loading.getDialog());
		loading.show();
		ShadowLooper.idleMainLooper();
		// After cancel, show does not bring the released dialog back.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void messageAndSecondCancelQueuedAfterCancelAreDropped() {
		// A timer of 0 ms.
		HLoadingDialog loading = new HLoadingDialog(Robolectric.buildActivity(Activity.class).setup().get(), "Loading", 0);
		ProgressDialog dialog = loading.getDialog();
		loading.show();
		ShadowLooper.idleMainLooper();
		loading.cancel();
		loading.setMessage("Late");
		loading.cancel();
		// The setMessage and the second cancel, queued behind the first cancel, run against a
		// released dialog and must not bring it back.
		ShadowLooper.idleMainLooper();
		assertNull(loading.getDialog());
		assertFalse(dialog.isShowing());
	}
}
