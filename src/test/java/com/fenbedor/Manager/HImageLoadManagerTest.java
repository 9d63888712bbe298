/*
 * Tests HImageLoadManager, which decodes bitmaps from a file path, from PNG bytes scaled to a size
 * or sampled by a factor, and from a resource id. Each load reports through a listener, and Result
 * waits on a latch for the single callback. Sources refused outright return false; failures found
 * while loading reach OnImageLoadFailed, which leaves the bitmap null.
 */
package com.fenbedor.Manager;

import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Bitmap;

import com.fenbedor.HTestServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class HImageLoadManagerTest {
	private final Application m_app = RuntimeEnvironment.getApplication();
	/**
	 * A solid red 40x20 PNG, shared by the byte and file loads.
	 */
	private final byte[] m_png = HTestServer.png(40, 20, 0xffff0000);
	private final String m_strPath = m_app.getCacheDir() + "/i.png";

	static class Result implements HImageLoadManager.HImageLoadManagerListener {
		final CountDownLatch done = new CountDownLatch(1);
		Bitmap bitmap;
		public void OnImageLoadComplete(Bitmap a_bitmap) { bitmap = a_bitmap; done.countDown(); }
		public void OnImageLoadFailed() { done.countDown(); }
		/**
		 * Returns null after OnImageLoadFailed, since only a completed load sets bitmap.
		 */
		Bitmap await() throws InterruptedException { assertTrue(done.await(10, TimeUnit.SECONDS)); return bitmap; }
	}

	@Test
	public void loadsFromFileBytesAndResource() throws Exception {
		HLibManager.shared().Init(m_app);
		Files.write(new File(m_strPath).toPath(), m_png);
		HImageLoadManager manager = HImageLoadManager.shared();
		Result file = new Result(), area = new Result(), sampled = new Result(), resource = new Result();
		assertTrue(manager.LoadImage(m_strPath, file));
		assertTrue(manager.LoadImage(m_app, m_png, 10, 10, area));
		assertTrue(manager.LoadImage(m_png, 2, sampled));
		assertTrue(manager.LoadImage(m_app.getResources().getIdentifier("app_icon", "drawable", m_app.getPackageName()), resource));
		assertEquals(0xffff0000, file.await().getPixel(0, 0));
		// Asked for 10x10, the 40x20 image comes back 10 wide.
		assertEquals(10, area.await().getWidth());
		// A sample factor of 2 halves the width: 40 / 2 = 20.
		assertEquals(20, sampled.await().getWidth());
		assertEquals(48, resource.await().getWidth());
	}

	@Test
	public void missingOrBadSourcesFail() throws Exception {
		HLibManager.shared().Init(m_app);
		HImageLoadManager manager = HImageLoadManager.shared();
		// An empty path is refused at once.
		assertFalse(manager.LoadImage("", new Result()));
		// A null context is refused at once for the bytes-with-context overload.
		assertFalse(manager.LoadImage(null, m_png, new Result()));
		Result missing = new Result(), badResource = new Result();
		manager.LoadImage(m_strPath + ".none", 10, 10, missing);
		// Resource id 0 is accepted but fails while loading.
		manager.LoadImage(0, 2, badResource);
		assertNull(missing.await());
		assertNull(badResource.await());
	}
}
