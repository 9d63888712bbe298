/*
 * Tests HUtil helpers under Robolectric: dialogs on a real activity, scaling of tagged views
 * against a reference size, file operations in the cache and home directories, e-mail checks and
 * MD5 strings, and stored app data versus named preferences. Each test builds its own views and
 * files.
 */
package com.fenbedor.Util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Alerts, list dialog, view scaling (screen 320x470), files, app data and preferences. */
@RunWith(RobolectricTestRunner.class)
public class HUtilTest {
	private final Application m_app = RuntimeEnvironment.getApplication();

	@Test
	public void showsAlertAndListDialog() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HUtil.ShowSimpleAlert(activity, "Saved.");
		ShadowLooper.idleMainLooper();
		assertEquals("Saved.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		final int[] chosen = { -1 };
		HUtil.ShowSimpleListDialog(activity, "Pick", -1, new ArrayList<String>(Arrays.asList("a", "b")), (a_dialog, a_nWhich) -> chosen[0] = a_nWhich);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("b", shadowOf(list).getItems()[1].toString());
		shadowOf(list).clickOnItem(1);
		assertEquals(1, chosen[0]);
	}

	@Test
	public void scalesTaggedViewsToTheScreen() {
		// Only the view tagged HResizeSmall is scaled. Against the 320x470 screen, 160x188 gives
		// ratios 2 and 2.5 and the tagged view takes the smaller, 2: 100x50 with margin 10 becomes
		// 200x100 with margin 20. The untagged view keeps its width.
		FrameLayout root = new FrameLayout(m_app);
		View tagged = new View(m_app);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 50);
		params.leftMargin = 10;
		tagged.setTag("HResizeSmall");
		root.addView(tagged, params);
		View plain = new View(m_app);
		root.addView(plain, new FrameLayout.LayoutParams(100, FrameLayout.LayoutParams.MATCH_PARENT));
		HUtil.resizeAllViewsBasedOnScreenSize(root, 160, 188);
		assertEquals(200, params.width);
		assertEquals(100, params.height);
		assertEquals(20, params.leftMargin);
		assertEquals(100, plain.getLayoutParams().width);
		// A second pass with other reference sizes leaves the tagged view at 200.
		HUtil.resizeAllViews(root, 3, 3);
		assertEquals(200, params.width);

		// 100 scaled from a 480-wide reference to the 320-wide screen is 66.7, rounded to 67.
		assertEquals(67, HUtil.GetWidthWithScaleOriginWidth480(m_app, 100));
		// The large variant takes the bigger ratio, 470 / 188 = 2.5.
		assertEquals(2.5f, HUtil.getScreenScaleLarge(m_app, 160, 188), 0);
		HUtil.SetViewHeightWithOriginRatio480(m_app, plain, 30, 4);
		assertEquals(24, plain.getLayoutParams().height);
	}

	@Test
	public void copiesMovesAndDeletesFiles() throws Exception {
		String strDir = m_app.getCacheDir() + "/files";
		assertTrue(HUtil.CreateDirectory(strDir));
		Files.write(new File(strDir + "/a").toPath(), "abc".getBytes());
		// Copy without overwrite succeeds once and then refuses an existing target, so b keeps
		// "abc"; a missing source fails even with overwrite.
		assertTrue(HUtil.CopyFile(strDir + "/a", strDir + "/b", false));
		Files.write(new File(strDir + "/a").toPath(), "new".getBytes());
		assertFalse(HUtil.CopyFile(strDir + "/a", strDir + "/b", false));
		assertFalse(HUtil.CopyFile(strDir + "/none", strDir + "/c", true));
		assertEquals("abc", new String(HUtil.GetBytesFromPath(strDir + "/b")));
		assertTrue(HUtil.CopyFile(strDir + "/a", strDir + "/b", true));
		// MoveFile removes the source and refuses an existing destination, which leaves a with its
		// three bytes.
		assertTrue(HUtil.MoveFile(strDir + "/b", strDir + "/c"));
		assertFalse(HUtil.IsExistFile(strDir + "/b"));
		assertFalse(HUtil.MoveFile(strDir + "/a", strDir + "/c"));
		assertEquals(3, HUtil.SizeOfFile(strDir + "/a"));
		// Opens, then fails on read (EIO).
		assertFalse(HUtil.CopyFile("/proc/self/mem", strDir + "/m", false));

		HUtil.CreateDirectory(strDir + "/sub");
		new File(strDir + "/sub/d").createNewFile();
		// Empties the directory, subdirectories included, but keeps the directory; DeleteDir then
		// removes it.
		HUtil.DeleteAllFilesInDir(strDir);
		assertEquals(0, new File(strDir).list().length);
		HUtil.DeleteDir(strDir);
		assertFalse(HUtil.IsExistFile(strDir));
		HUtil.CreateHomeDirectory(m_app);
		assertTrue(HUtil.IsExistFile(HUtil.GetHomeDirectory(m_app)));
		assertTrue(HUtil.IsExistFile(HUtil.GetCaptureDirectory(m_app, "Shots")));
		// An empty capture name gives an empty path.
		assertEquals("", HUtil.GetCaptureDirectory(m_app, ""));
		// CreateDirectory is not recursive: missing parents make it fail, and no part of the path
		// is created.
		assertFalse(HUtil.CreateDirectory(HUtil.GetHomeDirectory(m_app) + "/x/y/z"));
		assertFalse(HUtil.IsExistFile(HUtil.GetHomeDirectory(m_app) + "/x"));
	}

	@Test
	public void emailNeedsOneAtAndMD5HashesEveryByte() {
		// An address needs exactly one @; with none or with two it is rejected.
		assertTrue(HUtil.IsEmailString("kim@example.com"));
		assertFalse(HUtil.IsEmailString("kim.example.com"));
		assertFalse(HUtil.IsEmailString("kim@ex@ample.com"));
		// The non-ASCII input checks that multi-byte characters are hashed, and the second
		// digest's leading zeros must be kept so both results are 32 hex digits.
		assertEquals("c0c6e70680bf5a0abf36c4a5b1f3a1b2", HUtil.MD5("\uac00"));
		assertEquals("00411460f7c92d2124a67ea0f4cb5f85", HUtil.MD5("363"));
	}

	@Test
	public void savesAndLoadsAppDataAndPreferences() {
		HUtil.SaveAppData(m_app, "n", 42);
		HUtil.SaveAppData(m_app, "d", 2.5);
		HUtil.SaveAppData(m_app, "s", "text");
		HUtil.SaveAppData(m_app, "empty", "");
		assertEquals(42, HUtil.LoadAppDataInteger(m_app, "n", 0));
		// An integer stored value reads back as true through the boolean getter.
		assertTrue(HUtil.LoadAppDataBoolean(m_app, "n", false));
		assertEquals(2.5, HUtil.LoadAppDataDouble(m_app, "d", 0), 0);
		assertEquals("text", HUtil.LoadAppData(m_app, "s"));
		// An empty stored string falls back to the default, as does text read through the integer
		// getter.
		assertEquals("def", HUtil.LoadAppData(m_app, "empty", "def"));
		assertEquals(7, HUtil.LoadAppDataInteger(m_app, "s", 7));
		HUtil.SetAppPreferences(m_app, "prefs", "k", "v");
		assertEquals("v", HUtil.GetAppPreferences(m_app, "prefs", "k"));
		// Named preferences are kept apart from app data, so a key set there is not found by
		// LoadAppData.
		assertEquals("", HUtil.LoadAppData(m_app, "k"));
	}
}
