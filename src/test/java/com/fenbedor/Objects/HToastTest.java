/*
 * Checks that HToast shows nothing before Init gets a context, and that once initialised it reuses
 * a single Toast object for short and long messages, with the latest text replacing the earlier
 * one.
 */
package com.fenbedor.Objects;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class HToastTest {
	@Test
	public void showsOneReusedToastAfterInit() {
		HToast.Init(null);
		assertFalse(HToast.ShowToastShort("none"));
		HToast.Init(RuntimeEnvironment.getApplication());
		assertTrue(HToast.ShowToastShort("first"));
		assertTrue(HToast.ShowToastLong("second"));
		ShadowLooper.idleMainLooper();
		assertEquals("second", ShadowToast.getTextOfLatestToast());
		assertSame(shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().get(0), ShadowToast.getLatestToast());
	}
}
