/*
 * Drives HPhotoPicker through HPhotoPickerActivity under Robolectric. The caller activity starts
 * the picker; the test builds that activity from the started intent and feeds results to the
 * intents the picker started for result. A listener logs what arrives as strings. A test content
 * provider at the "media" authority answers queries with the album file path and records the
 * argument of its call method, which the camera tests use as the capture file. The provider's
 * static fields carry that state between the picker and the test.
 */
package com.fenbedor.Objects;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.fenbedor.Activity.HPhotoPickerActivity;
import com.fenbedor.HTestServer;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Album (with crop) and camera picks through HPhotoPickerActivity; a test provider plays the media store. */
@RunWith(RobolectricTestRunner.class)
public class HPhotoPickerTest {
	/**
	 * The fields are static so the provider instance Robolectric creates and the test see the same
	 * values. path is reassigned in the constructor before each test, but scanned keeps its last
	 * value until the next call.
	 */
	public static class Media extends ContentProvider {
		static String path, scanned;
		public boolean onCreate() { return true; }
		/**
		 * Every query, whatever its URI, returns one row whose DATA column is path, so changing
		 * path changes where the picker reads the album image.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.MediaColumns.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}
		/**
		 * Records the string argument, which the camera tests treat as the output file, and hands
		 * back a fixed image URI under EXTRA_STREAM.
		 */
		public Bundle call(String m, String a, Bundle e) {
			scanned = a;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/2"));
			return out;
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	private final List<String> m_events = new ArrayList<String>();
	/**
	 * Each callback appends a compact string, so an expected flow is checked with one compare
	 * against m_events.toString().
	 */
	private final HPhotoPicker.HPhotoPickerListener m_listener = new HPhotoPicker.HPhotoPickerListener() {
		public void onSelectedPhotoFromCamera(Bitmap a_bmp, boolean a_bCropped) { m_events.add("camera " + a_bmp.getWidth() + " " + a_bCropped); }
		public void onSelectedPhotoFromAlbum(Bitmap a_bmp, boolean a_bCropped, long a_lSize) { m_events.add("album " + a_bmp.getWidth() + " " + a_bCropped + " " + a_lSize); }
		public void onSelectedPhotoFromPath(String a_strPath) { m_events.add("path " + new File(a_strPath).getName()); }
		public void onFailedLoadPhoto(int a_nCode) { m_events.add("failed " + a_nCode); }
	};
	private final Activity m_caller = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * For each test, writes a 40x20 album PNG at path and registers the provider; reassigning path
	 * here undoes any suffix an earlier test appended.
	 */
	public HPhotoPickerTest() throws Exception {
		Media.path = RuntimeEnvironment.getApplication().getCacheDir() + "/album.png";
		Files.write(new File(Media.path).toPath(), HTestServer.png(40, 20, 0xff123456));
		Robolectric.setupContentProvider(Media.class, "media");
	}

	/** Starts the picker the caller launched and answers the request it made. */
	private HPhotoPickerActivity answer(int a_nResult, Intent a_data) {
		Intent intent = shadowOf(m_caller).getNextStartedActivity();
		HPhotoPickerActivity picker = Robolectric.buildActivity(HPhotoPickerActivity.class, intent).setup().get();
		// The picker issues its own request while being set up, and the result is delivered
		// against that request's intent.
		shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, a_nResult, a_data);
		return picker;
	}

	@Test
	public void albumPickWithCropReachesTheListener() throws Exception {
		// With aspect 2:1, the crop request keeps that ratio in its output size: 1280 wide and 640
		// high.
		assertTrue(HPhotoPicker.shared().PickPhotoFromAlbumApplyCrop(m_caller, 2, 1, m_listener));
		HPhotoPickerActivity picker = answer(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(2, crop.getIntExtra("aspectX", 0));
		assertEquals(1280, crop.getIntExtra("outputX", 0));
		assertEquals(640, crop.getIntExtra("outputY", 0));
		Uri output = crop.getParcelableExtra("output");
		// Plays the crop app: writes a 30x15 image to the requested output URI, then returns
		// RESULT_OK.
		Files.write(new File(output.getPath()).toPath(), HTestServer.png(30, 15, 0xff654321));
		shadowOf(picker).receiveResult(crop, Activity.RESULT_OK, new Intent());
		long lSize = new File(Media.path).length();
		// The listener first gets the cropped file's path, then the cropped bitmap (width 30)
		// together with the byte size of the original album file; the picker then finishes.
		assertEquals("[path " + output.getLastPathSegment() + ", album 30 true " + lSize + "]", m_events.toString());
		assertTrue(picker.isFinishing());
	}

	@Test
	public void cameraSelectCancelAndBadInput() throws Exception {
		// An aspect of 0 and a null listener are both rejected with false.
		assertFalse(HPhotoPicker.shared().PickPhotoFromAlbumApplyCrop(m_caller, 0, 1, m_listener));
		assertFalse(HPhotoPicker.shared().PickPhotoFromCamera(m_caller, null));
		HPhotoPicker.shared().PickPhotoFromCamera(m_caller, m_listener);
		Intent intent = shadowOf(m_caller).getNextStartedActivity();
		HPhotoPickerActivity camera = Robolectric.buildActivity(HPhotoPickerActivity.class, intent).setup().get();
		// The capture request must carry an EXTRA_OUTPUT URI. The test writes the photo to the
		// path the provider recorded, then reports success with no data Intent.
		Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
		assertNotNull(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		Files.write(new File(Media.scanned).toPath(), HTestServer.png(40, 20, 0xff123456));
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);

		// Choosing item 1 of the select dialog leads to another picker request; a cancelled result
		// reaches the listener as failure 10000 and finishes the picker.
		assertTrue(HPhotoPicker.shared().PickPhotoFromSelect(m_caller, m_listener));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(answer(Activity.RESULT_CANCELED, null).isFinishing());
		// Pointing the album row at a file that does not exist makes the album pick fail with code
		// 1002.
		Media.path += ".none";
		HPhotoPicker.shared().PickPhotoFromAlbum(m_caller, m_listener);
		answer(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/x/1")));
		assertEquals("[path " + new File(Media.scanned).getName() + ", camera 40 false, failed 10000, failed 1002]", m_events.toString());
	}

	@Test
	public void cameraResultReachesThePickerRecreatedMeanwhile() throws Exception {
		HPhotoPicker.shared().PickPhotoFromCamera(m_caller, m_listener);
		ActivityController<HPhotoPickerActivity> picker = Robolectric.buildActivity(HPhotoPickerActivity.class, shadowOf(m_caller).getNextStartedActivityForResult().intent).setup();
		Intent capture = shadowOf(picker.get()).getNextStartedActivityForResult().intent;
		File output = new File(Media.scanned);
		Files.write(output.toPath(), HTestServer.png(40, 20, 0xff123456));
		// Recreating the picker mid-capture must not start a second camera request, and the result
		// delivered to the new instance still reaches the listener.
		picker.recreate();
		assertNull(shadowOf(picker.get()).getNextStartedActivityForResult());
		shadowOf(picker.get()).receiveResult(capture, Activity.RESULT_OK, null);
		assertEquals("[path " + output.getName() + ", camera 40 false]", m_events.toString());
		// Destroying the picker deletes the capture file.
		picker.destroy();
		assertFalse(output.exists());
	}
}
