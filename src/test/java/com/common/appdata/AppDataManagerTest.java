/*
 * Exercises the AppDataManager Call entry points that Unity invokes, after a launch. It checks
 * their effects on Android, such as toasts, dialogs, broadcasts, started activities, the clipboard
 * and files, and the replies heard on the Unity log. Replies are read from the end of the message
 * list, so each check runs the looper first and relies on the reply being the latest message. The
 * image tests chain steps: CallSelectImage starts HPhotoPickerActivity, which asks the album for a
 * picture. The Album provider answers with a JPEG path, and the path of the saved result comes
 * back as OnSelectImage.
 */
package com.common.appdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.bralarel.delivery.AppRun;
import com.bralarel.delivery.UnityPlayerActivity;
import com.fenbedor.Activity.HPhotoPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppDataManagerTest
{
	private static String last()
	{
		// The last message sent to Unity. It throws an index error when no message was sent.
		List<String> unity = AppRun.unity();
		return unity.get( unity.size() - 1 );
	}

	@Test
	public void gameLoadCompleteSendsCaptureDirVersionAndFreeDisk()
	{
		AppRun.launch();
		// The data directory gets 100 blocks, 60 free and 40 available. The reported free space is
		// the 40 available blocks times 4096 bytes, that is 163840.
		ShadowStatFs.registerStats( Environment.getDataDirectory(), 100, 60, 40 );
		AppDataManager.CallGameLoadComplete();
		AppDataManager.CallGetHomeDirPath();
		AppRun.idle();
		List<String> unity = AppRun.unity();
		// Game load complete sends three replies (capture dir, version, free space) and the
		// home-dir call sends a fourth, so they are read from the end in that order.
		String capture = unity.get( unity.size() - 4 );
		assertTrue( capture, capture.startsWith( "NativeManager.OnCaptureDirPath /" ) && capture.endsWith( "/2Cats/" ) );
		// The capture directory must exist on disk, not just be named.
		assertTrue( new File( capture.substring( capture.indexOf( ' ' ) + 1 ) ).isDirectory() );
		assertEquals( "NativeManager.OnAppVersion 1.0", unity.get( unity.size() - 3 ) );
		assertEquals( "NativeManager.OnDiskFreeSpace " + 40L * 4096, unity.get( unity.size() - 2 ) );
		String home = RuntimeEnvironment.getApplication().getExternalCacheDir().getAbsolutePath() + "/.Home";
		// The home directory is .Home under the external cache dir, and it must be created.
		assertEquals( "NativeManager.OnHomeDirPath " + home, last() );
		assertTrue( new File( home ).isDirectory() );
	}

	@Test
	public void toastAndSimpleAlertShowTheText()
	{
		AppRun.launch();
		AppDataManager.CallToast( "saved" );
		AppDataManager.CallSimpleAlert( "server busy" );
		AppRun.idle();
		assertEquals( "saved", ShadowToast.getTextOfLatestToast() );
		assertEquals( "server busy", shadowOf( ShadowAlertDialog.getLatestAlertDialog() ).getMessage() );
	}

	@Test
	public void yesNoAlertAnswersTheNamedReceiverAndNeedsFiveFields()
	{
		AppRun.launch();
		AppDataManager.CallYesNoAlert( "Shop`OnBuyAnswer`Buy" );
		// A string with fewer than five backtick fields, or an empty string, shows no dialog.
		AppDataManager.CallYesNoAlert( "" );
		AppRun.idle();
		assertNull( ShadowAlertDialog.getLatestAlertDialog() );
		int[] buttons = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE };
		for( int button : buttons )
		{
			// The fields are receiver object, method, yes label, no label and message. The answer
			// reaches Object.Method as 1 for the positive button and 0 for the negative one.
			AppDataManager.CallYesNoAlert( "Shop`OnBuyAnswer`Buy`Later`Buy the truck?" );
			AppRun.idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals( "Buy the truck?", shadowOf( dialog ).getMessage() );
			dialog.getButton( button ).performClick();
			AppRun.idle();
			assertEquals( "Shop.OnBuyAnswer " + ( button == DialogInterface.BUTTON_POSITIVE ? "1" : "0" ), last() );
		}
	}

	@Test
	public void kakaoStoryPostsThroughTheStoryAppOrOpensItsStorePage()
	{
		UnityPlayerActivity activity = AppRun.launch().get();
		String arg = "<Message>Come deliver</Message><ImageURL>http://localhost/a.png</ImageURL>";
		AppDataManager.CallKakaoStory( arg );
		AppRun.idle();
		// When no app handles storylink, the call opens the story app's store page instead.
		assertEquals( "market://details?id=com.kakao.story", shadowOf( activity ).getNextStartedActivity().getDataString() );

		// Registers an activity with a VIEW filter for the storylink scheme. CATEGORY_DEFAULT is
		// needed because StoryLink.isAvailableIntent queries with MATCH_DEFAULT_ONLY.
		ComponentName story = new ComponentName( "com.kakao.story", "com.kakao.story.PostActivity" );
		IntentFilter filter = new IntentFilter( Intent.ACTION_VIEW );
		filter.addCategory( Intent.CATEGORY_DEFAULT );
		filter.addDataScheme( "storylink" );
		shadowOf( activity.getPackageManager() ).addActivityIfNotPresent( story );
		shadowOf( activity.getPackageManager() ).addIntentFilterForActivity( story, filter );
		AppDataManager.CallKakaoStory( arg );
		AppRun.idle();
		Uri posting = shadowOf( activity ).getNextStartedActivity().getData();
		assertEquals( "storylink", posting.getScheme() );
		// The Message tag becomes the post parameter, and the app's package name becomes appid.
		assertEquals( "Come deliver", posting.getQueryParameter( "post" ) );
		assertEquals( "com.bralarel.delivery", posting.getQueryParameter( "appid" ) );
	}

	@Test
	public void mediaScanBroadcastsTheFileButNotAnEmptyPath()
	{
		AppRun.launch();
		// An empty path sends no broadcast, so exactly one broadcast is expected.
		AppDataManager.CallMediaScanFile( "" );
		AppDataManager.CallMediaScanFile( "/sdcard/2Cats/shot.png" );
		AppRun.idle();
		List<Intent> broadcasts = shadowOf( RuntimeEnvironment.getApplication() ).getBroadcastIntents();
		assertEquals( 1, broadcasts.size() );
		assertEquals( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get( 0 ).getAction() );
		assertEquals( "file:///sdcard/2Cats/shot.png", broadcasts.get( 0 ).getDataString() );
	}

	@Test
	public void pushInfoCarriesTheSavedFlag()
	{
		AppRun.launch();
		AppDataManager.AppDataItem item = AppDataManager.shared().GetDataItem();
		// The reply is root with enable, key and uuid tags. CallSetPushEnable sends the same reply
		// again with only the flag changed.
		String tail = "</enable><key>" + item.strPushDeviceID + "</key><uuid>" + item.strDeviceIDMD5 + "</uuid></root>";
		AppDataManager.CallGetPushInfo();
		AppRun.idle();
		assertEquals( "NativeManager.OnPushInfo <root><enable>Y" + tail, last() );
		AppDataManager.CallSetPushEnable( "N" );
		AppRun.idle();
		assertEquals( "NativeManager.OnPushInfo <root><enable>N" + tail, last() );
	}

	@Test
	public void clipboardTakesTheTextAndToastsButCopiesNoEmptyText()
	{
		AppRun.launch();
		ClipboardManager clipboard = (ClipboardManager)RuntimeEnvironment.getApplication().getSystemService( Context.CLIPBOARD_SERVICE );
		AppDataManager.CallSetClipboardText( "<Text></Text><Toast>none</Toast>" );
		AppRun.idle();
		// An empty Text leaves the clipboard untouched and shows no toast, even when a Toast tag
		// is given.
		assertFalse( clipboard.hasPrimaryClip() );
		assertNull( ShadowToast.getLatestToast() );
		AppDataManager.CallSetClipboardText( "<Text>CODE-77</Text><Label>code</Label><Toast>copied</Toast>" );
		AppRun.idle();
		assertEquals( "CODE-77", clipboard.getPrimaryClip().getItemAt( 0 ).getText().toString() );
		assertEquals( "copied", ShadowToast.getTextOfLatestToast() );
	}

	/** The album's media store: answers a content Uri's DATA column with the path of a picture. */
	public static class Album extends ContentProvider
	{
		/**
		 * The path answered to every query. pick sets it before the provider is created.
		 */
		static String s_strPath;
		@Override public boolean onCreate() { return true; }
		/**
		 * Every query yields one row holding s_strPath in the DATA column, whatever Uri,
		 * projection or selection is asked for.
		 */
		@Override public Cursor query( Uri u, String[] p, String s, String[] a, String o )
		{
			MatrixCursor cursor = new MatrixCursor( new String[] { MediaStore.MediaColumns.DATA } );
			cursor.addRow( new Object[] { s_strPath } );
			return cursor;
		}
		/**
		 * Writes are accepted but change nothing; only reads matter to the picker.
		 */
		@Override public String getType( Uri u ) { return "image/jpeg"; }
		@Override public Uri insert( Uri u, ContentValues v ) { return null; }
		@Override public int delete( Uri u, String s, String[] a ) { return 0; }
		@Override public int update( Uri u, ContentValues v, String s, String[] a ) { return 0; }
	}

	private static void writePicture( String a_strPath, int a_nWidth, int a_nHeight ) throws Exception
	{
		// Creates the parent directories, then writes a blank bitmap of the given size as a JPEG
		// at quality 90.
		new File( a_strPath ).getParentFile().mkdirs();
		try( FileOutputStream out = new FileOutputStream( a_strPath ) )
		{
			Bitmap.createBitmap( a_nWidth, a_nHeight, Bitmap.Config.ARGB_8888 ).compress( Bitmap.CompressFormat.JPEG, 90, out );
		}
	}

	/** Asks for an image; the picker activity starts and the album answers with its picture. */
	private static HPhotoPickerActivity pick( String a_strArg, int a_nResult ) throws Exception
	{
		UnityPlayerActivity main = AppRun.launch().get();
		// The album picture is 400x300, so the shrink test can check that the aspect ratio is
		// kept.
		Album.s_strPath = Environment.getExternalStorageDirectory() + "/DCIM/truck.jpg";
		writePicture( Album.s_strPath, 400, 300 );
		Robolectric.buildContentProvider( Album.class ).create( "media" );
		AppDataManager.CallSelectImage( a_strArg );
		AppRun.idle();
		Intent toPicker = shadowOf( main ).getNextStartedActivity();
		assertEquals( HPhotoPickerActivity.class.getName(), toPicker.getComponent().getClassName() );
		// The picker is built from the intent the main activity started, so the arguments of
		// CallSelectImage reach it.
		HPhotoPickerActivity picker = Robolectric.buildActivity( HPhotoPickerActivity.class, toPicker ).setup().get();
		ShadowActivity.IntentForResult album = shadowOf( picker ).getNextStartedActivityForResult();
		assertEquals( Intent.ACTION_PICK, album.intent.getAction() );
		// RESULT_OK answers with a content Uri for the album's picture, and any other code answers
		// with no data.
		shadowOf( picker ).receiveResult( album.intent, a_nResult, a_nResult != Activity.RESULT_OK ? null
				: new Intent().setData( Uri.parse( "content://media/external/images/media/7" ) ) );
		AppRun.idle();
		return picker;
	}

	private static String savedPath()
	{
		String msg = last();
		assertTrue( msg, msg.startsWith( "NativeManager.OnSelectImage <p>" ) && msg.endsWith( "</p>" ) );
		// Strips the OnSelectImage <p> prefix and the 4-character </p> suffix, leaving the saved
		// file's path.
		return msg.substring( "NativeManager.OnSelectImage <p>".length(), msg.length() - 4 );
	}

	@Test
	public void selectImageShrinksTheAlbumPictureSavesItAndSendsItsPath() throws Exception
	{
		// Bounds of 200x200 on a 400x300 picture are limited by the width: halving both sides
		// gives 200x150, with the aspect kept.
		HPhotoPickerActivity picker = pick( "<w>200</w><h>200</h>", Activity.RESULT_OK );
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		// inJustDecodeBounds reads the size without decoding the pixels.
		BitmapFactory.decodeFile( savedPath(), size );
		assertEquals( 200, size.outWidth );
		assertEquals( 150, size.outHeight );
		assertTrue( picker.isFinishing() );
	}

	@Test
	public void selectImageWithCropRunsTheCropStep() throws Exception
	{
		// The cx and cy tags make the picker start a crop step after the pick, with aspectX taken
		// from cx.
		HPhotoPickerActivity picker = pick( "<cx>1</cx><cy>1</cy>", Activity.RESULT_OK );
		ShadowActivity.IntentForResult crop = shadowOf( picker ).getNextStartedActivityForResult();
		assertEquals( "com.android.camera.action.CROP", crop.intent.getAction() );
		assertEquals( 1, crop.intent.getIntExtra( "aspectX", 0 ) );
		Uri output = crop.intent.getParcelableExtra( "output" );
		// Writes the cropped result at the output Uri's path, as the crop app would, before
		// answering the crop request.
		writePicture( output.getPath(), 120, 120 );
		shadowOf( picker ).receiveResult( crop.intent, Activity.RESULT_OK, new Intent() );
		AppRun.idle();
		assertNotNull( BitmapFactory.decodeFile( savedPath() ) );
	}

	@Test
	public void selectImageFailedPickShowsToast() throws Exception
	{
		// A cancelled pick shows a toast, sends no OnSelectImage and finishes the picker.
		HPhotoPickerActivity picker = pick( "", Activity.RESULT_CANCELED );
		assertNotNull( ShadowToast.getLatestToast() );
		assertFalse( last().startsWith( "NativeManager.OnSelectImage" ) );
		assertTrue( picker.isFinishing() );
	}
}
