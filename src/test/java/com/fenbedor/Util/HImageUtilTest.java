/*
 * Exercises HImageUtil decoding, resizing, rotation, cropping, saving, view capture and masking
 * under Robolectric, writing images into the app cache directory. Most sources are 40x20, so
 * sampling, rotation and limits show up as a change in width or height. Failure cases check that
 * missing files, empty bytes and null bitmaps give null rather than an exception.
 */
package com.fenbedor.Util;

import static org.junit.Assert.*;

import android.app.*;
import android.graphics.*;
import android.media.ExifInterface;
import android.view.View;
import android.widget.FrameLayout;

import com.fenbedor.HTestServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HImageUtilTest {
	private final Application m_app = RuntimeEnvironment.getApplication();
	private final String m_strDir = m_app.getCacheDir().getPath();

	/**
	 * Builds a solid ARGB_8888 bitmap filled with one colour.
	 */
	private static Bitmap bitmap(int a_nWidth, int a_nHeight, int a_nColor) {
		Bitmap bitmap = Bitmap.createBitmap(a_nWidth, a_nHeight, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(a_nColor);
		return bitmap;
	}

	@Test
	public void decodesWithSampleSizeAndTransforms() throws Exception {
		String strPath = m_strDir + "/p.png";
		Files.write(new File(strPath).toPath(), HTestServer.png(40, 20, Color.BLUE));
		// Sample size 2 halves the 40-pixel width to 20; the overload taking 10 and 10 gives width
		// 10.
		assertEquals(20, HImageUtil.GetImageFromPath(strPath, 2, false).getWidth());
		assertEquals(10, HImageUtil.GetImageFromPath(strPath, 10, 10).getWidth());
		assertEquals(Color.BLUE, HImageUtil.GetImageFromByteArray(HTestServer.png(40, 20, Color.BLUE), 4, false).getPixel(1, 1));
		Bitmap source = bitmap(40, 20, Color.RED);
		assertEquals(5, HImageUtil.resizeBitmap(source, 10, 5).getHeight());
		// A 90 degree turn swaps the sides, so the 40-wide source comes back 40 high.
		assertEquals(40, HImageUtil.RotateBitmap(source, 90).getHeight());
		assertEquals(10, HImageUtil.cropBitmap(source, 5, 5, 10, 10).getWidth());
	}

	@Test
	public void imageFromURLDecodesWithOrWithoutALength() throws Exception {
		HTestServer server = new HTestServer();
		try {
			server.files.put("/p.png", HTestServer.png(40, 20, Color.BLUE));
			server.files.put("/chunked/p.png", HTestServer.png(40, 20, Color.BLUE));
			// The /chunked/ copy must decode too, which covers a response without a known length.
			assertEquals(40, HImageUtil.GetImageFromURL(server.url("/p.png")).getWidth());
			assertEquals(Color.BLUE, HImageUtil.GetImageFromURL(server.url("/chunked/p.png")).getPixel(1, 1));
		} finally {
			server.stop();
		}
	}

	@Test
	public void savesAndCapturesView() throws Exception {
		assertTrue(HImageUtil.SaveBitmapToFilePathPNG(bitmap(8, 6, Color.GREEN), m_strDir + "/s.png"));
		assertTrue(HImageUtil.SaveBitmapToFilePath(bitmap(8, 6, Color.GREEN), m_strDir + "/s.jpg"));
		assertEquals(8, HImageUtil.GetImageFromPath(m_strDir + "/s.png", 1, false).getWidth());
		assertEquals(6, HImageUtil.GetImageFromPath(m_strDir + "/s.jpg", 1, false).getHeight());

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View view = new View(activity);
		activity.setContentView(view, new FrameLayout.LayoutParams(40, 30));
		ShadowLooper.idleMainLooper();
		// Capturing the laid-out 40x30 view gives an image 30 high. The view is GONE right after
		// the capture and is VISIBLE again once the main looper runs 10 ms further.
		assertEquals(30, HImageUtil.CaptureView(view).getHeight());
		assertEquals(View.GONE, view.getVisibility());
		ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, view.getVisibility());
		assertTrue(HImageUtil.CaptureViewAndSaveToPath(view, m_strDir + "/c.jpg"));
		// A view that was never attached or laid out has no size, and capture returns null.
		assertNull(HImageUtil.CaptureView(new View(m_app)));

		View full = new View(activity);
		full.setBackgroundColor(Color.RED);
		activity.setContentView(full, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		ShadowLooper.idleMainLooper();
		// Capturing a full-screen view must leave its width unchanged and include its last column,
		// which must be red.
		int nWidth = full.getWidth();
		Bitmap shot = HImageUtil.CaptureView(full);
		assertEquals(nWidth, full.getWidth());
		assertEquals(Color.RED, shot.getPixel(nWidth - 1, 1));
	}

	@Test
	public void sampleSizeLimitsOrientationAndMaskRules() throws Exception {
		assertNull(HImageUtil.GetImageFromPath(m_strDir + "/none.png", 0, false));
		assertNull(HImageUtil.GetImageFromByteArray(new byte[0], 0, false));
		assertNull(HImageUtil.RotateBitmap(null, 90));
		// A 3000x4000 image limited to 1000 gets its longer side set to 1000 and its width brought
		// to 748.
		Bitmap limited = HImageUtil.resizeBitmapUnderLimit(bitmap(3000, 4000, Color.RED), 1000);
		assertEquals(748, limited.getWidth());
		assertEquals(1000, limited.getHeight());
		Bitmap small = bitmap(30, 20, Color.RED);
		// An image already within the limit comes back as the same instance.
		assertSame(small, HImageUtil.resizeBitmapUnderLimit(small, 100));
		// With the flag set, asking for 60 enlarges the image to width 60, while asking for 10
		// leaves the width at 30.
		assertEquals(60, HImageUtil.resize(small, 60, true).getWidth());
		assertEquals(30, HImageUtil.resize(small, 10, true).getWidth());

		String strJpg = m_strDir + "/o.jpg";
		HImageUtil.SaveBitmapToFilePath(bitmap(40, 20, Color.RED), strJpg);
		ExifInterface exif = new ExifInterface(strJpg);
		// The EXIF tag says rotate 90, so the 40x20 JPEG loads 40 high.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
		exif.saveAttributes();
		assertEquals(40, HImageUtil.LoadImageByOrientation(m_app, 0, strJpg).getHeight());

		// Where the mask pixel is transparent the output is transparent; where it is opaque black
		// the image colour stays.
		Bitmap mask = bitmap(2, 1, Color.BLACK);
		mask.setPixel(0, 0, Color.TRANSPARENT);
		Bitmap masked = HImageUtil.applyMaskToImage(bitmap(4, 2, Color.RED), mask);
		assertEquals(Color.TRANSPARENT, masked.getPixel(0, 0));
		assertEquals(Color.RED, masked.getPixel(1, 0));
	}
}
