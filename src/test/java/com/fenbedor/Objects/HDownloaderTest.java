/*
 * Runs HDownloader against a local HTestServer under Robolectric. It checks the order of listener
 * events for the async StartDownload, the return values of the sync variants, and what is left on
 * disk after success, cut transfers, stopped downloads, existing files, missing URLs and no
 * network. JUnit builds a new instance for each test, so each test gets its own server from the
 * constructor, and the @After method stops it. Downloads are written into the app cache directory
 * or the home directory.
 */
package com.fenbedor.Objects;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.fenbedor.HTestServer;
import com.fenbedor.Util.HUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class HDownloaderTest {
	private final Application m_app = RuntimeEnvironment.getApplication();
	private final String m_strDir = m_app.getCacheDir().getPath();
	private final HTestServer m_server;

	/**
	 * Each test starts with a server that holds a five-byte text file at /f.txt and a 30x20 PNG at
	 * /a.png.
	 */
	public HDownloaderTest() throws Exception {
		m_server = new HTestServer();
		m_server.files.put("/f.txt", "hello".getBytes());
		m_server.files.put("/a.png", HTestServer.png(30, 20, 0xff00ff00));
	}

	@After
	public void stop() {
		m_server.stop();
	}

	/**
	 * Logs each callback as a string so a test can compare the whole sequence at once; progress is
	 * logged as "done/total". Both complete and failure release the latch, and await fails the
	 * test if neither arrives within ten seconds. The Vector keeps the adds synchronized.
	 */
	static class Recorder implements HDownloader.HDownloaderListener {
		final Vector<String> events = new Vector<String>();
		final CountDownLatch done = new CountDownLatch(1);
		public void onDownloadStart(HDownloader a_d) { events.add("start"); }
		public void onDownloadProgress(HDownloader a_d, long a_lDone, long a_lTotal) { events.add(a_lDone + "/" + a_lTotal); }
		public void onDownloadComplete(HDownloader a_d) { events.add("complete"); done.countDown(); }
		public void onDownloadFailure(HDownloader a_d) { events.add("failure"); done.countDown(); }
		public void onImageDownloadComplete(int a_nId, String a_strPath) { }
		Recorder await() throws InterruptedException { assertTrue(done.await(10, TimeUnit.SECONDS)); return this; }
	}

	private String read(String a_strPath) throws Exception {
		return new String(Files.readAllBytes(new File(a_strPath).toPath()));
	}

	@Test
	public void asyncDownloadReportsToListener() throws Exception {
		Recorder recorder = new Recorder();
		HDownloader downloader = new HDownloader();
		assertTrue(downloader.StartDownload(m_app, 1, m_server.url("/f.txt"), m_strDir + "/f.txt", recorder));
		// A five-byte file gives exactly one progress call, 5/5, between start and complete.
		assertEquals("[start, 5/5, complete]", recorder.await().events.toString());
		assertEquals("hello", read(m_strDir + "/f.txt"));
		// A second StartDownload on the same instance is refused, so one HDownloader serves one
		// download.
		assertFalse(downloader.StartDownload(m_app, 2, m_server.url("/f.txt"), m_strDir + "/g.txt", recorder));
	}

	@Test
	public void syncAndImageDownloads() throws Exception {
		HUtil.CreateHomeDirectory(m_app);
		// The home directory is created first so the file lands in a folder that exists.
		assertTrue(HDownloader.StartSyncDownloadInHomeDir(m_app, m_server.url("/f.txt"), "f.txt"));
		assertEquals("hello", read(HUtil.GetHomeDirectory(m_app) + "/f.txt"));
		// The sync image call returns a decoded Bitmap whose pixel matches the colour the server
		// encoded.
		assertEquals(0xff00ff00, HDownloader.StartSyncImageDownload(m_app, m_server.url("/a.png")).getPixel(3, 3));
	}

	@Test
	public void brokenOrStoppedDownloadLeavesNoFile() throws Exception {
		m_server.files.put("/cut/f.txt", "hello".getBytes());
		String strPath = m_strDir + "/cut.txt";
		// The /cut/ path is expected to break off mid-transfer; the sync call returns false and no
		// partial file may remain.
		assertFalse(HDownloader.StartSyncDownload(m_app, m_server.url("/cut/f.txt"), strPath));
		assertFalse(new File(strPath).exists());
		Recorder recorder = new Recorder();
		assertTrue(new HDownloader().StartDownload(m_app, 1, m_server.url("/cut/f.txt"), strPath, recorder));
		// Five bytes arrive with total -1, meaning no known length, then failure; the partial file
		// is still removed.
		assertEquals("[start, 5/-1, failure]", recorder.await().events.toString());
		assertFalse(new File(strPath).exists());

		// Calls StopDownload from inside the progress callback, so the download reports failure
		// instead of complete and removes the file, even though all five bytes had arrived.
		Recorder stopper = new Recorder() {
			public void onDownloadProgress(HDownloader a_d, long a_lDone, long a_lTotal) { super.onDownloadProgress(a_d, a_lDone, a_lTotal); a_d.StopDownload(); }
		};
		assertTrue(new HDownloader().StartDownload(m_app, 2, m_server.url("/f.txt"), strPath, stopper));
		assertEquals("[start, 5/5, failure]", stopper.await().events.toString());
		assertFalse(new File(strPath).exists());
	}

	@Test
	public void keepsExistingFilesAndReportsFailures() throws Exception {
		String strPath = m_strDir + "/keep.txt";
		// Seeds a non-empty file. Neither the sync start nor the async start fetches it again: the
		// server's hit entry for /f.txt stays null and the old content survives.
		Files.write(new File(strPath).toPath(), "old".getBytes());
		assertTrue(HDownloader.StartSyncDownload(m_app, m_server.url("/f.txt"), strPath));
		assertTrue(new HDownloader().StartDownload(m_app, 1, m_server.url("/f.txt"), strPath, new Recorder()));
		assertEquals("old", read(strPath));
		assertNull(m_server.hits.get("/f.txt"));
		// The extra true argument forces the download over the existing file.
		assertTrue(HDownloader.StartSyncDownload(m_app, m_server.url("/f.txt"), strPath, true));
		assertEquals("hello", read(strPath));
		// An empty existing file does not count as present, so a plain sync download replaces it.
		Files.write(new File(strPath).toPath(), new byte[0]);
		HDownloader.StartSyncDownload(m_app, m_server.url("/f.txt"), strPath);
		assertEquals("hello", read(strPath));

		// A missing path gives false from the sync call and null from the image call;
		// asynchronously it gives start followed directly by failure, with no progress.
		assertFalse(HDownloader.StartSyncDownload(m_app, m_server.url("/none"), m_strDir + "/m"));
		assertNull(HDownloader.StartSyncImageDownload(m_app, m_server.url("/none")));
		Recorder recorder = new Recorder();
		new HDownloader().StartDownload(m_app, 3, m_server.url("/none"), m_strDir + "/m", recorder);
		assertEquals("[start, failure]", recorder.await().events.toString());
		// A null listener is refused up front.
		assertFalse(new HDownloader().StartDownload(m_app, 4, m_server.url("/f.txt"), m_strDir + "/n", null));
		ConnectivityManager manager = (ConnectivityManager) m_app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With both the mobile and Wi-Fi network info cleared, the sync download returns false.
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		assertFalse(HDownloader.StartSyncDownload(m_app, m_server.url("/f.txt"), m_strDir + "/o"));
	}
}
