/*
 * Tests HDownloadManager against an HTestServer serving a 5-byte text file and a 30x20 PNG.
 * Downloads run off the main thread: async calls report to a listener, and image downloads set the
 * view once the looper runs, which HTestServer.waitFor drives. Image files are cached under
 * FileCache/<today's date>, and HLibManager.Init must run first; it also deletes old date folders.
 * The shared instance is cleared in the constructor so each test's Init builds a new one.
 */
package com.fenbedor.Manager;

import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.fenbedor.HTestServer;
import com.fenbedor.Objects.HDate;
import com.fenbedor.Util.HUtil;

import java.io.File;
import java.util.Vector;
import java.util.concurrent.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** File cache under <home>/FileCache/<date>, fed by a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class HDownloadManagerTest {
	private final Application m_app = RuntimeEnvironment.getApplication();
	/**
	 * Cache root; image downloads land in a subfolder named by HDate.getNowDateString().
	 */
	private final String m_strCache = HUtil.GetHomeDirectory(m_app) + "/FileCache";
	private final HTestServer m_server;

	public HDownloadManagerTest() throws Exception {
		m_server = new HTestServer();
		m_server.files.put("/f.txt", "hello".getBytes());
		m_server.files.put("/a.png", HTestServer.png(30, 20, 0xff0000ff));
		HDownloadManager.m_sharedInstance = null;
	}

	@After
	public void stop() {
		// Shuts the server down after each test, since each test instance creates its own.
		m_server.stop();
	}

	/**
	 * Records the order of listener calls; done is released by the first complete or failure, so
	 * await returns after one download ends.
	 */
	static class Recorder implements HDownloadManager.HDownloadManagerListener {
		/**
		 * A synchronized list, so callbacks made on a download thread can add to it safely.
		 */
		final Vector<String> events = new Vector<String>();
		final CountDownLatch done = new CountDownLatch(1);
		public void onDownloadStart(HDownloadManager.HDownloaderItem a_item) { events.add("start"); }
		public void onDownloadFailure(HDownloadManager.HDownloaderItem a_item) { events.add("failure"); done.countDown(); }
		public void onImageDownloadComplete(HDownloadManager.HDownloaderItem a_item) { }
		public void onDownloadComplete(HDownloadManager.HDownloaderItem a_item) { events.add("complete"); done.countDown(); }
		/**
		 * The 10 s limit fails the test instead of hanging it when no callback comes.
		 */
		String await() throws InterruptedException { assertTrue(done.await(10, TimeUnit.SECONDS)); return events.toString(); }
	}

	@Test
	public void imageDownloadFillsViewFromDateFolderCache() throws Exception {
		HLibManager.shared().Init(m_app);
		final ImageView view = new ImageView(m_app);
		assertTrue(HDownloadManager.shared().StartImageDownload(m_app, view, m_server.url("/a.png")));
		assertTrue(HTestServer.waitFor(() -> view.getDrawable() != null));
		// Pixel (1,1) has the server's fill color, so the view got the decoded download.
		assertEquals(0xff0000ff, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1));
		String strCached = m_strCache + "/" + HDate.getNowDateString() + "/a.png";
		assertTrue(new File(strCached).exists());
		// The synchronous image call returns the full 30-pixel-wide bitmap, and the cached file is
		// still there afterwards.
		assertEquals(30, HDownloadManager.StartSyncImageDownload(m_app, m_server.url("/a.png")).getWidth());
		assertTrue(new File(strCached).exists());
	}

	@Test
	public void fileDownloadIsCachedAndMovedToTheNextTarget() throws Exception {
		HLibManager.shared().Init(m_app);
		String strFirst = HUtil.GetHomeDirectory(m_app) + "/f.txt";
		Recorder recorder = new Recorder();
		assertTrue(HDownloadManager.shared().StartDownload(m_app, m_server.url("/f.txt"), strFirst, recorder));
		assertEquals("[start, complete]", recorder.await());
		assertTrue(HDownloadManager.StartSyncDownload(m_app, m_server.url("/f.txt"), m_strCache + "/f.txt"));
		// The file is no longer at the async target and is now at the sync target with all 5 bytes
		// of "hello".
		assertFalse(new File(strFirst).exists());
		assertEquals(5, new File(m_strCache + "/f.txt").length());

		// A 404 returns false and leaves no file behind.
		assertFalse(HDownloadManager.StartSyncDownload(m_app, m_server.url("/none.txt"), m_strCache + "/none.txt", false));
		assertFalse(new File(m_strCache + "/none.txt").exists());
	}

	@Test
	public void initPrunesOldDateFoldersAndFailuresReachTheListener() throws Exception {
		// A date folder from long ago, which Init must delete; yesterday's folder below must
		// survive.
		new File(m_strCache + "/20000101").mkdirs();
		HDate date = new HDate();
		date.addDay(-1);
		File recent = new File(m_strCache + "/" + date.toDateString() + "/kept.png");
		recent.getParentFile().mkdirs();
		recent.createNewFile();
		HLibManager.shared().Init(m_app);
		assertFalse(new File(m_strCache + "/20000101").exists());
		// Yesterday's file is what the cache list holds first after pruning.
		assertEquals("kept.png", HDownloadManager.shared().GetFileCacheList().get(0).filename);

		// A null context is refused at once, before any request is made.
		assertFalse(HDownloadManager.shared().StartDownload(null, m_server.url("/f.txt"), "x", null));
		assertFalse(HDownloadManager.shared().StartImageDownload(m_app, null, m_server.url("/a.png")));
		Recorder recorder = new Recorder();
		// A 404 still reports start before failure.
		HDownloadManager.shared().StartDownload(m_app, m_server.url("/none.txt"), m_strCache + "/none.txt", recorder);
		assertEquals("[start, failure]", recorder.await());
		Recorder noScheme = new Recorder();
		// A URL without a scheme is accepted at first but fails once the download runs.
		HDownloadManager.shared().StartImageDownload(m_app, new ImageView(m_app), "a.png", noScheme);
		assertEquals("[start, failure]", noScheme.await());
	}
}
