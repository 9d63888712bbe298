/*
 * Gathers static helpers used across the app: file copy, move and delete, plus home, capture and
 * temp folder setup; screen-ratio scaling of views; network and device queries; dialogs and
 * keyboard control; string-based storage in SharedPreferences; date strings; and a share call
 * through StoryLink. The class keeps no state except TAG, and every method works only from the
 * Context, View or path it is given. Most scaling helpers share one formula: the current display
 * width or height divided by a design-time reference size (often 480 wide or 800 tall), times a
 * pixel length. The typed SaveAppData and LoadAppData overloads all pass through one String pair
 * stored in the "APP_DATA" preferences file, so a value must be read back with the matching
 * parser. Several folder helpers build on the directory that getMicroSDCardDirectory picks by
 * scanning /proc/mounts.
 */
package com.fenbedor.Util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.fenbedor.Manager.HLogManager;
import com.fenbedor.Manager.HProcManager;
import com.fenbedor.Objects.HString;
import com.fenbedor.Others.StoryLink;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class HUtil {

	/**
	 * Used only as the log tag for messages written by getMicroSDCardDirectory.
	 */
	private static final String TAG = "HUtil";
	
	/**
	 * 파일을 복사하는 함수
	 * @param a_strFrom : 대상 파일 경로
	 * @param a_strTo : 복사 위치 경로
	 * @param a_bOverwrite : 겹치는 파일명이 있을경우 덮어씌울지 여부
	 * @return 복사 성공시 true
	 */
	public static boolean CopyFile(String a_strFrom,  String a_strTo,  boolean a_bOverwrite)
	{
		// r starts false and becomes true only after the copy loop finishes, so every early return
		// reports failure.
		boolean r = false;
	    try {
	    	// The self-copy test is a plain string comparison, so it matches only identical path
	    	// strings.
	    	if(a_strFrom==null || a_strTo==null || a_strFrom.compareTo(a_strTo)==0)
	    		return r;
	    	
	        // When the target exists, overwrite deletes it first; without overwrite the call
	        // returns false and leaves the existing target untouched.
	        if (IsExistFile(a_strTo)) {
	            if (a_bOverwrite)
	                DeleteFile(a_strTo);
	            else
	                return r;
	        }
	        
	        File fileOut = new File(a_strTo);
	        FileInputStream fis = new FileInputStream(a_strFrom);
	        FileOutputStream fos;
	        // If the destination cannot be created, for example because its parent folder is
	        // missing, the source stream that is already open is closed before returning false.
	        try {
	            fos = new FileOutputStream(fileOut);
	        } catch (FileNotFoundException e) {
	            try { fis.close(); } catch (IOException e2) {}
	            return false;
	        }
	        
	        try {
	            int nReadSize = 0;
	            // Copies in 4096-byte chunks, and read returns the number of bytes actually read,
	            // so only that many are written. For example, a 10000-byte file goes through as
	            // 4096, 4096 and 1808 bytes, and the next read returns -1.
	            byte[] buffer = new byte[4096];
	            while ((nReadSize = fis.read(buffer)) != -1) {
	                fos.write(buffer, 0, nReadSize);
	            }
	            // A read or write error leaves r false, so MoveFile keeps the source.
	            r = true;
	        } catch (IOException e) {
	        }

	        // Flush and close run whether or not the loop failed; errors here are ignored and do
	        // not change r.
	        try {
	            fos.flush();
	            fis.close();
	            fos.close();
	        } catch (Exception e) {
	        }
	    } catch (FileNotFoundException fnfE) {
	        return false;
	    }

	    return r;
	}

	/**
	 * 파일 전체를 btye[]로 가져옵니다.
	 * @param a_strPath
	 * @return
	 */
	public static byte[] GetBytesFromPath(String a_strPath) {
	    // bRet stays null on any failure, so callers must check for null.
	    byte[] bRet = null;
	    try {
	        FileInputStream fs = new FileInputStream(a_strPath);
	        try {
	            // Sizes the array from available() on a freshly opened stream, then reads into it
	            // until read returns zero or end of stream.
	            bRet = new byte[fs.available()];
	            while (fs.read(bRet) > 0);
	    		fs.close();
	        } catch (IOException e) {
	        	// An IO error drops the partial buffer and returns null.
	        	e.printStackTrace();
	        	bRet = null;
	        }
	    } catch (FileNotFoundException e) {
	    	e.printStackTrace();
	    	return null;
	    }
	    return bRet;
	}

	/**
	 * 파일 사이즈를 리턴
	 * @param a_strPath
	 * @return
	 */
	public static long GetFileSizeFromPath(String a_strPath) {
	    // Stays -1 when the file is missing or when available() throws.
	    long lFileSize = -1;
	    try {
	        FileInputStream fs = new FileInputStream(a_strPath);
	        try {
	        	// Takes the size as the bytes available from position 0 of a fresh stream.
	        	lFileSize = fs.available();
	        } catch (Exception e){
	                
	        } finally {
	        	// Closing in finally releases the stream even if available() throws.
	        	try { fs.close(); } catch (IOException e) {}
	        }
	    } catch (FileNotFoundException e) {
	    	e.printStackTrace();
	    	return -1;
	    }
	    return lFileSize;
	}

	/**
	 * Builds "<external cache>/.Home" when the external cache folder exists, otherwise "<internal
	 * cache>/.Home"; it only returns the path and does not create the folder, which
	 * CreateHomeDirectory does.
	 */
	public static String GetHomeDirectory(Context a_context) {
		String strPath;
    	try {
    		// getExternalCacheDir can return null when external storage is unavailable; the
    		// exception this causes is caught, and the SD-card directory from
    		// getMicroSDCardDirectory is returned instead, without the .Home suffix.
    		if (IsExistFile(a_context.getExternalCacheDir().getAbsolutePath())) {
                strPath = String.format("%s/.Home", a_context.getExternalCacheDir().getAbsolutePath());
    		} else {
                strPath = String.format("%s/.Home", a_context.getCacheDir().getAbsolutePath());
    		}
		}catch(Exception e) {
			strPath = HUtil.getMicroSDCardDirectory();
		}
    	return strPath;
	}
	
	/**
	 * Returns "<sd dir>/Capture/" with its trailing slash and tries to create that one folder; the
	 * empty string comes back only if building the path throws.
	 */
	public static String GetCaptureDirectory(Context a_context) {
		String strPath = "";
		try {
			String strDefaultPath;
			strDefaultPath = HUtil.getMicroSDCardDirectory();
			strPath = strDefaultPath + "/Capture/";
			// CreateDirectory returns false for a folder that already exists, and that result is
			// ignored, so an existing folder is simply reused.
			CreateDirectory(strPath);
		} catch (Exception e) {}
		
		return strPath;
	}
	
	/**
	 * Same as the one-argument form, but with a folder name chosen by the caller. For example,
	 * "Photos" gives "<sd dir>/Photos/", while a null or empty name returns "" without touching
	 * storage.
	 */
	public static String GetCaptureDirectory(Context a_context,String a_strDirName) {
		String strPath = "";
		if( a_strDirName == null || a_strDirName.length() < 1 )
			return strPath;
		
		try {
			String strDefaultPath;
			strDefaultPath = HUtil.getMicroSDCardDirectory();
			strPath = strDefaultPath + "/" + a_strDirName + "/";
			CreateDirectory(strPath);
		} catch (Exception e) {}
		
		return strPath;
	}
	
	/**
	 * Chooses between external and internal cache with the same test as GetHomeDirectory, so the
	 * two must stay in step. When the external cache is unavailable the exception is swallowed and
	 * nothing is created, while GetHomeDirectory then returns the SD-card directory.
	 */
	public static void CreateHomeDirectory(Context a_context) {
    	try {
	    	if (IsExistFile(a_context.getExternalCacheDir().getAbsolutePath())) {
	            String strPath = String.format("%s/.Home", a_context.getExternalCacheDir().getAbsolutePath());
	            if (!IsExistFile(strPath)) CreateDirectory(strPath);
			} else {
	            String strPath = String.format("%s/.Home", a_context.getCacheDir().getAbsolutePath());
	            if (!IsExistFile(strPath)) CreateDirectory(strPath);
			}
    	} catch (Exception e) {}
	}
	/**
	 * 디렉토리를 생성한다.	
	 * @param a_strFilePath : 생성될 경로 
	 * @return 성공시 true, 실패시 false
	 */
    public static boolean CreateDirectory(String a_strFilePath) {
    	// Returns true only when the folder did not exist and mkdir created it; an existing folder
    	// or any exception gives false.
    	try {	    	
	    	File file = new File(a_strFilePath);
	    	
	    	if (!file.exists()) {
	    		// Creates only the last path segment, not missing parents.
	    		return file.mkdir();
	    	}
    	} catch (Exception e) {}	
    	return false;
    }

    /**
     * 파일의 크기를 가져옵니다. ( 디렉토리는 지원안함 )
     */
    public static long SizeOfFile(String a_strFilePath)
    {
        // A missing path yields 0, so 0 cannot tell an empty file from a missing one.
        long nFileSize = 0;
        File file = new File(a_strFilePath);
        if (file.exists()) {
            nFileSize = file.length();
        }
        return nFileSize;
    }

    /**
     * Copies without overwrite and deletes the source only after a full copy, so an existing
     * destination makes the move return false and leaves both files as they were. Because the
     * bytes are copied, the source and destination may sit on different storage volumes.
     */
    public static boolean MoveFile(String a_strFrom, String a_strTo)
    {
        boolean r = false;
        try {
            r = CopyFile(a_strFrom, a_strTo, false);
            if (r)
                DeleteFile(a_strFrom);
        } catch (Exception e) {
            return false;
        }
        return r;
    }

    /**
     * 파일을 삭제합니다.
     */
    public static void DeleteFile(String a_strFilePath) {
    	// Missing files are skipped, and the result of delete is not passed back, so callers
    	// cannot learn whether the file was removed.
    	try {
	        File file = new File(a_strFilePath);
	        if (file.exists()) {
	            file.delete();
	        }
    	} catch (Exception e) {}
    }

    /**
     * Deletes depth first, removing files and subfolders before the folder itself, because
     * File.delete removes only empty directories. Any exception, including one from listFiles
     * returning null for a path that is not a directory, ends the walk silently.
     */
    public static void DeleteDir(String a_strFilePath) {
		try {
		    File file = new File(a_strFilePath);
		
		    File[] childFileList = file.listFiles();
		    for(File childFile : childFileList) {
		        if(childFile.isDirectory()) {
		            DeleteDir(childFile.getAbsolutePath());     //하위 디렉토리 처리를 위한 재귀호출
		        }
		        else {
		            childFile.delete();
		        }
		    }
		
		    // Removes the now-empty folder last; if some child could not be deleted, this delete
		    // fails without notice.
		    file.delete();
		} catch (Exception e) {}
    }

    /**
     * Empties a folder but keeps the folder itself; a path that is not a directory returns at
     * once.
     */
    public static void DeleteAllFilesInDir(String a_strFilePath) {
		try {
		    File file = new File(a_strFilePath);
		    
			if( !file.isDirectory()) return;
		
		    File[] childFileList = file.listFiles();
		    for(File childFile : childFileList) {
		        if(childFile.isDirectory()) {
		            // Subfolders are removed entirely, including the folder itself, through
		            // DeleteDir.
		            DeleteDir(childFile.getAbsolutePath());     //하위 디렉토리 처리를 위한 재귀호출
		        }
		        else {
		            childFile.delete();
		        }
		    }
		} catch (Exception e) {}
    }

    /**
     * True for directories as well as files.
     */
    public static boolean IsExistFile(String a_strFilePath) {
    	File file = new File(a_strFilePath);
    	return file.exists();
    }

    /**
     * Posts the dialog to the main thread through HProcManager, so it may be called from any
     * thread. The title and button text are fixed literals, and the button listener is empty, so a
     * tap only dismisses the dialog.
     */
    public static void ShowSimpleAlert(final Context a_context, final String a_strMessage) {
    	HProcManager.shared().RunInMainThread(new HProcManager.MainThreadProc() {			
			@Override
			public void onMainThreadProc() {
		    	AlertDialog.Builder alert = new AlertDialog.Builder(a_context);

				alert.setTitle("\ufffd\ube23\u7531\ufffd");
				alert.setMessage(a_strMessage);

				alert.setPositiveButton("\ufffd\uc197\ufffd\uc524", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
				  }
				});

				alert.show();
			}
		});
    }

    /**
     * Same as ShowSimpleAlert but with the English title "Alert" and an "OK" button.
     */
    public static void ShowSimpleAlertEng(final Context a_context, final String a_strMessage) {
    	HProcManager.shared().RunInMainThread(new HProcManager.MainThreadProc() {			
			@Override
			public void onMainThreadProc() {
		    	AlertDialog.Builder alert = new AlertDialog.Builder(a_context);

				alert.setTitle("Alert");
				alert.setMessage(a_strMessage);

				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
				  }
				});

				alert.show();
			}
		});
    }

	public static int GetScreenWidth(Context a_context) {
		// Returns the default display's width in pixels for the current orientation;
		// getRealDisplaySize is the variant that tries to include system bars.
		WindowManager wm = (WindowManager) a_context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		return display.getWidth();
	}

    public static int GetScreenHeight(Context a_context) {
		WindowManager wm = (WindowManager) a_context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		return display.getHeight();
    }
	
	/**
	 * Ratio of the current display width to a reference width. For example, a 1080-pixel-wide
	 * screen against 480 gives 2.25. The division is done in double, so a reference of 0 gives
	 * Infinity rather than an exception.
	 */
	public static double GetWidthScaleFactor(Context a_context,int a_nOriginScreenWidth) {
		WindowManager wm = (WindowManager) a_context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		double dScaleWidth = display.getWidth() / ((double)a_nOriginScreenWidth);
		
		return dScaleWidth;
	}

    /**
     * Height version of the ratio: 1920 against 800 gives 2.4.
     */
    public static double GetHeightScaleFactor(Context a_context,int a_nOriginScreenHeight) {
		WindowManager wm = (WindowManager) a_context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		double dScaleHeight = display.getHeight() / ((double)a_nOriginScreenHeight);
		
		return dScaleHeight;
    }
	
	/** 
	 * 원래 가로 a_nOriginScreenPixelWidth의 스크린에서 뷰의 세로 길이에 대해서 현재폰의 화면해상도의 비율에 따라 세로길이를 변경한다.
	 * 
	 * @param a_nOriginViewPixelHeight
	 *            : 원본 화면에 대해서 스케일을 말하고 있는 것이다.
	 * @return 리턴값 에는 현재 폰의 가로길이에서 변경된 세로길이의 픽셀이 리턴된다.
	 */
	public static int GetHeightWithOriginRatio(Context a_context,int a_nOriginScreenPixelWidth,int a_nOriginViewPixelHeight) {
		// Scales a height by the width ratio, which keeps a view's proportions tied to screen
		// width. Width 720, reference 480 and height 100 give 1.5 × 100 = 150; the cast truncates,
		// so at ratio 1.333 the same 100 becomes 133.
		WindowManager wm = (WindowManager) a_context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		double dScaleWidth = display.getWidth() / ((double)a_nOriginScreenPixelWidth);

		return (int) (a_nOriginViewPixelHeight * dScaleWidth);
	}

	/** 
	 * 원래 가로 480의 스크린에서 뷰의 세로 길이에 대해서 현재폰의 화면해상도의 비율에 따라 세로길이를 변경한다.
	 * 
	 * @param a_nOriginViewPixelHeight
	 *            : 원본 화면에 대해서 스케일을 말하고 있는 것이다.
	 * @return 리턴값 에는 현재 폰의 가로길이에서 변경된 세로길이의 픽셀이 리턴된다.
	 */
    public static int GetHeightWithOriginRatio480(Context a_context, int a_nOriginViewPixelHeight) {
		// Fixed reference width of 480: on a 1080-wide screen the ratio is 2.25, so 40 becomes 90.
		WindowManager wm = (WindowManager) a_context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		double dScaleWidth = (display.getWidth() / 480.0);

		return (int) (a_nOriginViewPixelHeight * dScaleWidth);
    }
	
	/** 
	 * 원래 세로 a_nOriginScreenPixelHeight의 스크린에서 뷰의 가로 길이에 대해서 현재폰의 화면해상도의 비율에 따라 가로길이를 변경한다.
	 * 
	 * @param a_nOriginViewPixelWidth
	 *            : 원본 화면에 대해서 스케일을 말하고 있는 것이다.
	 * @return 리턴값 에는 현재 폰의 세로길이에서 변경된 가로길이의 픽셀이 리턴된다.
	 */
	public static int GetWidthWithOriginRatio(Context a_context,int a_nOriginScreenPixelHeight,int a_nOriginViewPixelWidth) {
		// Scales a width by the height ratio: height 1280 against reference 800 gives 1.6, so 50
		// becomes 80, truncated toward zero.
		WindowManager wm = (WindowManager) a_context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		double dScaleHeight = display.getHeight() / ((double)a_nOriginScreenPixelHeight);

		return (int) (a_nOriginViewPixelWidth * dScaleHeight);
	}
	
	/** 
	 * 원래 세로 800의 스크린에서 뷰의 가로 길이에 대해서 현재폰의 화면해상도의 비율에 따라 가로길이를 변경한다.
	 * 
	 * @param a_nOriginViewPixelWidth
	 *            : 원본 화면에 대해서 스케일을 말하고 있는 것이다.
	 * @return 리턴값 에는 현재 폰의 세로길이에서 변경된 가로길이의 픽셀이 리턴된다.
	 */
	public static int GetWidthWithOriginRatio800(Context a_context,int a_nOriginViewPixelWidth) {
		// Fixed reference height of 800, with the same truncating cast as GetWidthWithOriginRatio.
		WindowManager wm = (WindowManager) a_context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		double dScaleHeight = (display.getHeight() / 800.0);

		return (int) (a_nOriginViewPixelWidth * dScaleHeight);
	}
	
	/** 
	 * 원래 가로 a_nOriginScreenPixelWidth의 스크린에서 뷰의 세로 길이에 대해서 현재폰의 화면해상도의 비율에 따라 세로길이를 변경한다.
	 * 
	 * @param a_nOriginViewPixelHeight
	 *            : 원본 화면에 대해서 스케일을 말하고 있는 것이다.
	 */
	public static void SetViewHeightWithOriginRatio(Context a_context,View a_view,int a_nOriginScreenPixelWidth,int a_nOriginViewPixelHeight) {
		// Same arithmetic as GetHeightWithOriginRatio, but the result goes into the view's
		// existing LayoutParams, so the view must already have them, for example after it has been
		// inflated into a parent.
		WindowManager wm = (WindowManager) a_context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		double dScaleWidth = display.getWidth() / (double)a_nOriginScreenPixelWidth;

		ViewGroup.LayoutParams param = a_view.getLayoutParams();
		param.height = (int) (a_nOriginViewPixelHeight * dScaleWidth);
		// setLayoutParams is what makes the view request a new layout; changing the fields alone
		// does not.
		a_view.setLayoutParams(param);
	}

	/** 
	 * 원래 가로 480의 스크린에서 뷰의 세로 길이에 대해서 현재폰의 화면해상도의 비율에 따라 세로길이를 변경한다.
	 * 
	 * @param a_nOriginViewPixelHeight
	 *            : 원본 화면에 대해서 스케일을 말하고 있는 것이다.
	 */
	public static void SetViewHeightWithOriginRatio480(Context a_context, View a_view, int a_nOriginViewPixelHeight) {
		// Delegates with an offset of 0.
		HUtil.SetViewHeightWithOriginRatio480(a_context, a_view, a_nOriginViewPixelHeight, 0);
	}
	
	/** 
	 * 원래 가로 480의 스크린에서 뷰의 세로 길이에 대해서 현재폰의 화면해상도의 비율에 따라 세로길이를 변경한다.
	 * 
	 * @param a_nOriginViewPixelHeight
	 *            : 원본 화면에 대해서 스케일을 말하고 있는 것이다.
	 * @param a_nRealHeightOffset
	 *            : 변경된 세로길이에 더해지는 픽셀
	 */
	public static void SetViewHeightWithOriginRatio480(Context a_context, View a_view, int a_nOriginViewPixelHeight, int a_nRealHeightOffset) {
		// The offset is added after truncation: width 1080, height 40 and offset 4 give (int)(40 ×
		// 2.25) = 90, plus 4 = 94.
		WindowManager wm = (WindowManager) a_context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		double dScaleWidth = (display.getWidth() / 480.0);

		ViewGroup.LayoutParams param = a_view.getLayoutParams();
		param.height = (int) (a_nOriginViewPixelHeight * dScaleWidth) + a_nRealHeightOffset;
		a_view.setLayoutParams(param);
	}
	
	/** 
	 * 원래 세로 a_nOriginScreenPixelHeight의 스크린에서 뷰의 가로 길이에 대해서 현재폰의 화면해상도의 비율에 따라 가로길이를 변경한다.
	 * 
	 * @param a_nOriginViewPixelWidth
	 *            : 원본 화면에 대해서 스케일을 말하고 있는 것이다.
	 */
	public static void SetViewWidthWithOriginRatio(Context a_context, View a_view, int a_nOriginScreenPixelHeight, int a_nOriginViewPixelWidth) {
		// Width counterpart: the height ratio is applied to the width and written to param.width,
		// truncated.
		WindowManager wm = (WindowManager) a_context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		double dScaleHeight = display.getHeight() / ((double)a_nOriginScreenPixelHeight);

		ViewGroup.LayoutParams param = a_view.getLayoutParams();
		param.width = (int) (a_nOriginViewPixelWidth * dScaleHeight);
		a_view.setLayoutParams(param);
	}
	
	/** 
	 * 원래 세로 800의 스크린에서 뷰의 가로 길이에 대해서 현재폰의 화면해상도의 비율에 따라 가로길이를 변경한다.
	 * 
	 * @param a_nOriginViewPixelWidth
	 *            : 원본 화면에 대해서 스케일을 말하고 있는 것이다.
	 */
	public static void SetViewWidthWithOriginRatio800(Context a_context, View a_view, int a_nOriginViewPixelWidth) {
		// Fixed reference height of 800, with truncation as in SetViewWidthWithOriginRatio.
		WindowManager wm = (WindowManager) a_context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		double dScaleHeight = display.getHeight() / 800.0;

		ViewGroup.LayoutParams param = a_view.getLayoutParams();
		param.width = (int) (a_nOriginViewPixelWidth * dScaleHeight);
		a_view.setLayoutParams(param);
	}
	
	/** 뷰리사이즈 , 주의:부모 layout 과 관계가 있도록 수정해야 합니다.
	 * 
	 * @param a_view
	 *            : 편집 대상 뷰
	 * @param a_nWidth
	 *            : 가로
	 * @param a_nHeight
	 *            : 세로
	 */
	public static void SetViewSize(View a_view, int a_nWidth, int a_nHeight) {
		// Sets raw pixel sizes with no scaling; MATCH_PARENT and WRAP_CONTENT are accepted too,
		// since they are plain int constants.
		ViewGroup.LayoutParams param = a_view.getLayoutParams();
		param.width = a_nWidth;
		param.height = a_nHeight;
		a_view.setLayoutParams(param);
	}
	
	/** 
	 * 가로 해상도 480 기준으로 제작된 view의 너비를 가져옵니다.
	 * 
	 * @param a_nOriginViewWidth
	 * @return 리턴값 에는 현재 폰의 가로길이에서 변경된 너비의 픽셀이 리턴된다.
	 */
	public static int GetWidthWithScaleOriginWidth480(Context a_context,int a_nOriginViewWidth) {
		// Shortcut with a reference width of 480.
		return GetWidthWithScaleOriginWidth(a_context,480,a_nOriginViewWidth);
	}

	/** 
	 * 가로 해상도 a_nOriginScreenWidth 기준으로 제작된 view의 너비를 가져옵니다.
	 * 
	 * @param a_nOriginViewWidth
	 * @return 리턴값 에는 현재 폰의 가로길이에서 변경된 너비의 픽셀이 리턴된다.
	 */
	public static int GetWidthWithScaleOriginWidth(Context a_context,int a_nOriginScreenWidth,int a_nOriginViewWidth) {
		WindowManager wm = (WindowManager) a_context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		// Multiplies before dividing and adds 0.5 before the cast, so the result rounds to nearest
		// instead of truncating like the Ratio helpers. Width 1080, view 45 and reference 480 give
		// 101.25 + 0.5, so 101; view 46 gives 103.5 + 0.5, so 104.
		return (int) ( (double)display.getWidth() * a_nOriginViewWidth / a_nOriginScreenWidth + 0.5 );
	}

	/**
	 * 세로 해상도 800 기준으로 제작된 view의 높이을 가져옵니다.
	 * 
	 * @param a_nOriginViewHeight
	 * @return 리턴값 에는 현재 폰의 세로길이에서 변경된 높이의 픽셀이 리턴된다.
	 */
	public static int GetHeightWithScaleOriginHeight800(Context a_context,int a_nOriginViewHeight) {
		// Shortcut with a reference height of 800.
		return GetHeightWithScaleOriginHeight(a_context,800,a_nOriginViewHeight);
	}

	/**
	 * 세로 해상도 a_nOriginScreenHeight 기준으로 제작된 view의 높이을 가져옵니다.
	 * 
	 * @param a_nOriginViewHeight
	 * @return 리턴값 에는 현재 폰의 세로길이에서 변경된 높이의 픽셀이 리턴된다.
	 */
	public static int GetHeightWithScaleOriginHeight(Context a_context,int a_nOriginScreenHeight,int a_nOriginViewHeight) {
		WindowManager wm = (WindowManager) a_context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		// Same round-to-nearest rule: height 1280, view 55 and reference 800 give 88.0 + 0.5, so
		// 88.
		return (int) ( (double)display.getHeight() * a_nOriginViewHeight / a_nOriginScreenHeight + 0.5 );
	}

	/**
	 * 가로 해상도 480 기준으로 제작된 view의 너비를 설정합니다.
	 * 
	 * @param a_nOriginViewWidth
	 */
	public static void SetViewWidthWithScaleOriginWidth480(Context a_context,View a_view,int a_nOriginViewWidth) {
		// Shortcut with a reference width of 480.
		SetViewWidthWithScaleOriginWidth(a_context,a_view,480,a_nOriginViewWidth);
	}

	/**
	 * 가로 해상도 a_nOriginScreenWidth 기준으로 제작된 view의 너비를 설정합니다.
	 * 
	 * @param a_nOriginViewWidth
	 */
	public static void SetViewWidthWithScaleOriginWidth(Context a_context,View a_view,int a_nOriginScreenWidth,int a_nOriginViewWidth) {
		WindowManager wm = (WindowManager) a_context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		ViewGroup.LayoutParams param = a_view.getLayoutParams();
		// Same rounded formula as GetWidthWithScaleOriginWidth, written into the view's existing
		// LayoutParams.
		param.width = (int) ( (double)display.getWidth() * a_nOriginViewWidth / a_nOriginScreenWidth + 0.5 );
		a_view.setLayoutParams(param);
	}

	/**
	 * 세로 해상도 800 기준으로 제작된 view의 높이를 설정합니다.
	 * 
	 * @param a_nOriginViewHeight
	 */
	public static void SetViewHeightWithScaleOriginHeight800(Context a_context,View a_view,int a_nOriginViewHeight) {
		// Shortcut with a reference height of 800.
		SetViewHeightWithScaleOriginHeight(a_context,a_view,800,a_nOriginViewHeight);
	}

	/**
	 * 세로 해상도 a_nOriginScreenHeight 기준으로 제작된 view의 높이를 설정합니다.
	 * 
	 * @param a_nOriginViewHeight
	 */
	public static void SetViewHeightWithScaleOriginHeight(Context a_context,View a_view,int a_nOriginScreenHeight,int a_nOriginViewHeight) {
		WindowManager wm = (WindowManager) a_context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		ViewGroup.LayoutParams param = a_view.getLayoutParams();
		// Same rounded formula as GetHeightWithScaleOriginHeight, written into the view's existing
		// LayoutParams.
		param.height = (int) ( (double)display.getHeight() * a_nOriginViewHeight / a_nOriginScreenHeight + 0.5 );
		a_view.setLayoutParams(param);
	}
	
	/**
	 * 동적배치에서만 사용가능한 사이즈 조절 
	 * 
	 * @param a_nHeight
	 */
	public static void SetViewHeight(View a_view, int a_nHeight) {
		// Sets only the height, unscaled; the view must already have LayoutParams.
		ViewGroup.LayoutParams param = a_view.getLayoutParams();
		param.height = a_nHeight;
		a_view.setLayoutParams(param);
	}
	
	/**
	 * 동적배치에서만 사용가능한 사이즈 조절 
	 * 
	 * @param a_nWidth
	 */
	public static void SetViewWidth(View a_view, int a_nWidth) {
		// Sets only the width, unscaled; the view must already have LayoutParams.
		ViewGroup.LayoutParams param = a_view.getLayoutParams();
		param.width = a_nWidth;
		a_view.setLayoutParams(param);
	}

	// 모바일, WiFi, WiMAX 중 하나라도 접속되어 있으면 true, 아니면 false
	public static boolean IsConnectedInternet(Context a_context) {
		// Tries mobile, Wi-Fi and WiMAX in turn and returns true at the first one that is
		// connected. Each lookup sits in its own try, so a null NetworkInfo for one type only
		// moves on to the next.
		ConnectivityManager cm = (ConnectivityManager) a_context.getSystemService(Context.CONNECTIVITY_SERVICE);

		try {
			NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (ni.isConnected()) {
				return true;
			}
		} catch (Exception e) {
		}

		try {
			NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (ni.isConnected()) {
				return true;
			}
		} catch (Exception e) {
		}

		try {
			NetworkInfo ni_4g = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
			// WiMAX info is null-checked directly, while the two lookups above rely on their catch
			// blocks.
			boolean bLte_4g = ni_4g != null ? ni_4g.isConnected() : false;
			if (bLte_4g) {
				return true;
			}
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * Checks only Wi-Fi, and exceptions from the lookup or a null NetworkInfo are not caught here,
	 * so they reach the caller.
	 */
	public static boolean IsConnectedWifi(Context a_context) {
		ConnectivityManager cm = (ConnectivityManager) a_context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		return ni.isConnected();
	}

	/**
	 * A null context or a missing vibrator service makes this do nothing; the duration is in
	 * milliseconds.
	 */
	public static void Vibrate(Context a_context, long a_lMilliseconds) {
		if (a_context != null) {
			Vibrator v = (Vibrator) a_context.getSystemService(Context.VIBRATOR_SERVICE);
			if (v != null) {
				v.vibrate(a_lMilliseconds);
			}
		}
	}

	/**
	 * Reads a whole file at a filesystem path into a String, decoded with the platform default
	 * charset by ByteArrayOutputStream.toString. Any failure returns "" and only prints the stack
	 * trace.
	 */
	public static String ReadRawFile(Activity a_activity, String a_strFilePath) {
		String strRet = new String("");

		try {
			FileInputStream fis = new FileInputStream(a_strFilePath);

			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int nReadSize;
				// Appends 4096-byte chunks to an in-memory buffer, so the whole file is held in
				// memory before conversion.
				while ((nReadSize = fis.read(buffer)) != -1) {
					baos.write(buffer, 0, nReadSize);
				}
				strRet = baos.toString();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return strRet;
	}

	/**
	 * Reads a raw resource one byte at a time into memory and decodes it with the default charset;
	 * an IO error returns "". An unknown id makes openRawResource throw, and that exception is not
	 * caught here.
	 */
	public static String ReadRawFileInResource(Activity a_activity, int a_nResourceID) {
		Resources res = a_activity.getResources();
		InputStream is = res.openRawResource(a_nResourceID);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try {
			int i = is.read();
			while (i != -1) {
				baos.write(i);
				i = is.read();
			}
			is.close();
		} catch (IOException ioe) {
			return new String("");
		}

		return baos.toString();
	}
	
	/**
	 * Same as the Activity overload, for any Context.
	 */
	public static String ReadRawFileInResource(Context a_context, int a_nResourceID) {
		Resources res = a_context.getResources();
		InputStream is = res.openRawResource(a_nResourceID);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try {
			int i = is.read();
			while (i != -1) {
				baos.write(i);
				i = is.read();
			}
			is.close();
		} catch (IOException ioe) {
			return new String("");
		}

		return baos.toString();
	}

	public static void modalPhotoAlbum(Activity a_activity, int a_nRetResultIndex) {
		// Launches the system image picker; the chosen item comes back in a_activity's
		// onActivityResult under the given request code.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
		a_activity.startActivityForResult(intent, a_nRetResultIndex);
	}

	public static Uri modalTakePhoto(final Activity a_activity, int a_nRetResultIndex) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		// A name built from the current time in milliseconds keeps successive captures from
		// colliding; File(parent, child) joins it to the folder as one path.
		String url = "/tmp_" + String.valueOf(System.currentTimeMillis())
				+ ".jpg";
		String strDirPath = HUtil.getMicroSDCardDirectory() + "/tmp";
		// Makes sure the tmp folder exists so the camera app has somewhere to write; the false
		// result for an existing folder is ignored.
		HUtil.CreateDirectory(strDirPath);
		Uri uriImage = Uri.fromFile(new File(strDirPath, url));		
		
		// EXTRA_OUTPUT asks the camera app to write the full image to this file URI, and the same
		// URI is returned so the caller can open the file once the result arrives.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uriImage);
		// Sets "return-data" to false, so the result is meant to be taken from the output file
		// rather than from data in the result Intent.
		intent.putExtra("return-data", false);
		a_activity.startActivityForResult(intent, a_nRetResultIndex);
		return uriImage;
	}

	public static String modalTakePhotoNew(final Activity a_activity, int a_nRetResultIndex) {
		// Same capture launch as modalTakePhoto, but the output location is returned as a path
		// string.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		String url = "/tmp_" + String.valueOf(System.currentTimeMillis())
				+ ".jpg";
		String strDirPath = HUtil.getMicroSDCardDirectory() + "/tmp";
		HUtil.CreateDirectory(strDirPath);
		Uri uriImage = Uri.fromFile(new File(strDirPath, url));		
		
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uriImage);
		intent.putExtra("return-data", false);
		a_activity.startActivityForResult(intent, a_nRetResultIndex);
		
		// Because url starts with "/", "%s/%s" produces a double slash, as in
		// "<sd>/tmp//tmp_<millis>.jpg"; file APIs treat it as the same file, but the string
		// differs from the Uri's path.
		String strPath = String.format("%s/%s", strDirPath, url);
		return strPath;
	}

	public static Uri getLastCaptureImageUri(Context a_context) {
		// Returns null for a null context, an empty result or any error.
		Uri uri = null;
		if (a_context == null) return uri;
		
		final String[] IMAGE_PROJECTION = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
		
		Cursor cursorImages = null;
		try {
			// Queries every external image with the DATA (file path) and _ID columns and no sort
			// order, so which row is last depends on the order the provider returns.
			cursorImages = a_context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null, null, null);
			if (cursorImages != null && cursorImages.moveToLast()) {
				// Column 0 holds the file path, so Uri.parse gives a Uri with no scheme, made of a
				// path only.
				uri = Uri.parse(cursorImages.getString(0));
				cursorImages.getInt(1);
			}
		} catch (Exception e) {
		} finally {
			// The cursor is closed in finally on every path, including the error path.
			if (cursorImages != null) cursorImages.close();
		}
		
		return uri;
	}

	/**
	 * 현재 시간을 가져오는 함수
	 * 
	 * @return : /를 구분자로 리턴된다.
	 */
	public static String GetCurDateNTime() {
		// Uses Calendar.getInstance, so the fields follow the device's default time zone; the year
		// is four digits and the other fields two, zero-padded, on a 24-hour clock.
		long time = System.currentTimeMillis();
		
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);

		int nYear = c.get(Calendar.YEAR);
		int nMonth = c.get(Calendar.MONTH) + 1; // Calendar.MONTH는 0부터 시작
		int nDay = c.get(Calendar.DAY_OF_MONTH);
		
		int nHour = c.get(Calendar.HOUR_OF_DAY);
		int nMinute = c.get(Calendar.MINUTE);
		int nSecond = c.get(Calendar.SECOND);
		
		return String.format("%04d/%02d/%02d %02d:%02d:%02d", nYear, nMonth, nDay, nHour, nMinute, nSecond);
	}
	
	/**
	 * Date part only, "yyyy/MM/dd"-style with zero padding, in the default time zone.
	 */
	public static String GetCurDateOnly() {
		long time = System.currentTimeMillis();
		
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);

		int nYear = c.get(Calendar.YEAR);
		int nMonth = c.get(Calendar.MONTH) + 1; // Calendar.MONTH는 0부터 시작
		int nDay = c.get(Calendar.DAY_OF_MONTH);
		
		return String.format("%04d/%02d/%02d", nYear, nMonth, nDay);
	}
	
	/**
	 * Time part only, 24-hour and zero-padded, in the default time zone.
	 */
	public static String GetCurTimeOnly() {
		long time = System.currentTimeMillis();
		
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		
		int nHour = c.get(Calendar.HOUR_OF_DAY);
		int nMinute = c.get(Calendar.MINUTE);
		int nSecond = c.get(Calendar.SECOND);
		
		return String.format("%02d:%02d:%02d", nHour, nMinute, nSecond);
	}
	
	public static String GetCurTimeOnlyIncludeMillis() {
		// Same as GetCurTimeOnly with milliseconds appended after a dot.
		long time = System.currentTimeMillis();
		
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		
		int nHour = c.get(Calendar.HOUR_OF_DAY);
		int nMinute = c.get(Calendar.MINUTE);
		int nSecond = c.get(Calendar.SECOND);
		// Milliseconds are zero padded to three digits, so 5 ms prints as ".005".
		int nMiliSecond = c.get(Calendar.MILLISECOND);
		
		return String.format("%02d:%02d:%02d.%03d", nHour, nMinute, nSecond, nMiliSecond);
	}
	
	/**
	 * Fourteen digits with no separators, year first, so the names sort in time order as plain
	 * strings and contain no characters that file systems reject.
	 */
	public static String GetCurTimeFileName() {
		long time = System.currentTimeMillis();
		
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		
		int nYear = c.get(Calendar.YEAR);
		int nMonth = c.get(Calendar.MONTH) + 1; // Calendar.MONTH는 0부터 시작
		int nDay = c.get(Calendar.DAY_OF_MONTH);
		int nHour = c.get(Calendar.HOUR_OF_DAY);
		int nMinute = c.get(Calendar.MINUTE);
		int nSecond = c.get(Calendar.SECOND);
		
		return String.format("%04d%02d%02d%02d%02d%02d", nYear, nMonth, nDay, nHour, nMinute, nSecond);
	}

	/**
	 * Shows a single-choice list in which a_nSelected is the preselected index (-1 for none), and
	 * does nothing for a null context or an empty list. A click in a single-choice list does not
	 * dismiss the dialog by itself, so the listener must call dismiss. Unlike ShowSimpleAlert this
	 * does not switch to the main thread, so call it from the UI thread.
	 */
	public static void ShowSimpleListDialog(final Context a_context, String a_strMessage, int a_nSelected, ArrayList<String> a_ltArrayList, DialogInterface.OnClickListener a_onClickListener) {
		if (a_context == null || a_ltArrayList.size() < 1) return;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(a_context);
		if (a_strMessage != null) builder.setTitle(a_strMessage);

		// Copies the strings into a CharSequence array, since setSingleChoiceItems takes an array.
		CharSequence[] sequence = new CharSequence[a_ltArrayList.size()];
		for (int i=0; i<a_ltArrayList.size(); ++i) sequence[i] = a_ltArrayList.get(i);
		builder.setSingleChoiceItems(sequence, a_nSelected, a_onClickListener);
		builder.show();
	}
	
	/**
	 * Tries three sources in order: the telephony device id, then ANDROID_ID, then the Wi-Fi MAC
	 * address. Each fallback runs when the previous value is null, shorter than 10 characters, or
	 * equal to the literal compared below. The telephony call needs the phone-state permission,
	 * and without it the SecurityException reaches the caller.
	 */
	public static String GetDeviceID(Context a_context) {
		TelephonyManager telephony = (TelephonyManager) a_context.getSystemService(Context.TELEPHONY_SERVICE);
		
		String strDeviceID = telephony.getDeviceId();
		if (strDeviceID == null || strDeviceID.length() < 10 || strDeviceID.compareTo("000000000000000") == 0) {
			strDeviceID = Settings.Secure.getString(a_context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		
		if (strDeviceID == null || strDeviceID.length() < 10 || strDeviceID.compareTo("000000000000000") == 0) {
			WifiManager wifiManager = (WifiManager) a_context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			// The MAC address is returned as it is, without the length check applied to the other
			// two sources.
			strDeviceID = wifiInfo.getMacAddress();
		}
		
		return strDeviceID;
	}
	
	public static String GetPhoneNumber(Context a_context) {
		TelephonyManager telephony = (TelephonyManager) a_context.getSystemService(Context.TELEPHONY_SERVICE);
		// Can return null or an empty string when the SIM does not expose a number.
		return telephony.getLine1Number();
	} 

	public static void ShowKeyboard(Context a_context, EditText a_editText) {
		// Flags 0 ask for the keyboard with no special behaviour; the EditText normally needs
		// focus for the keyboard to appear.
		InputMethodManager inputManager = (InputMethodManager) a_context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(a_editText, 0);
	}
	
	public static void HideKeyboard(Context a_context, EditText a_editText) {
		// Hiding uses the EditText's window token, so the view must be attached to a window.
		InputMethodManager inputManager = (InputMethodManager) a_context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(a_editText.getWindowToken(), 0);
	}

	public static void SetAppPreferences(Activity context, String prefrence, String key, String value) {
		// Writes one string into the named preferences file; commit saves synchronously and blocks
		// the calling thread until the write finishes.
		SharedPreferences mSharedPreferences = context.getSharedPreferences(prefrence, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = mSharedPreferences.edit();

		prefEditor.putString(key, value);
		prefEditor.commit();
	}

	public static void SetAppPreferences(Context context, String prefrence, String key, String value) {
		// Same as the Activity overload, for any Context.
		SharedPreferences mSharedPreferences = context.getSharedPreferences(prefrence, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = mSharedPreferences.edit();

		prefEditor.putString(key, value);
		prefEditor.commit();
	}
	
	/**
	 * Each typed overload turns its value into text and stores it under the key in "APP_DATA". An
	 * int such as 42 becomes "42", and LoadAppDataInteger parses it back.
	 */
	public static void SaveAppData(Context context, String key, int value) {
		SaveAppData(context, key, Integer.toString(value));
	}
	
	public static void SaveAppData(Context context, String key, boolean value) {
		// Booleans are stored as "1" or "0", which LoadAppDataBoolean reads back through
		// Integer.parseInt.
		SaveAppData(context, key, value ? "1" : "0" );
	}
	
	public static void SaveAppData(Context context, String key, float value) {
		SaveAppData(context, key, Float.toString(value));
	}
	
	public static void SaveAppData(Context context, String key, double value) {
		// Double.toString keeps the shortest exact form, so 0.1 is stored as "0.1" and reads back
		// unchanged through Double.parseDouble.
		SaveAppData(context, key, Double.toString(value));
	}
	
	public static void SaveAppData(Context context, String key, long value) {
		SaveAppData(context, key, Long.toString(value));
	}
	
	public static void SaveAppData(Context context, String key, String value) {
		// All typed overloads end here. Storing "" or null makes LoadAppData return the caller's
		// default, because it treats an empty value as absent.
		SharedPreferences pref = context.getSharedPreferences("APP_DATA", Context.MODE_PRIVATE);
		if (pref != null) {
			SharedPreferences.Editor prefEditor = pref.edit();

			prefEditor.putString(key, value);
			prefEditor.commit();
		}
	}
	
	/**
	 * Parses the stored text. Empty or unparsable text, such as a float saved as "1.5", returns
	 * the default.
	 */
	public static int LoadAppDataInteger(Context context, String key, int a_nDefaultValue) {
		String strData = LoadAppData(context, key);
		int nRet = a_nDefaultValue;
		try {
			if (strData.length() > 0) nRet = Integer.parseInt(strData);
		} catch (Exception e) {}
		return nRet;
	}
	
	/**
	 * Any nonzero integer gives true and "0" gives false; text such as "true" fails to parse and
	 * returns the default.
	 */
	public static boolean LoadAppDataBoolean(Context context, String key, boolean a_bDefaultValue) {
		String strData = LoadAppData(context, key);
		boolean bRet = a_bDefaultValue;
		try {
			if (strData.length() > 0) {
				if (Integer.parseInt(strData) == 0) bRet = false; else bRet = true; 
			}
		} catch (Exception e) {}
		return bRet;
	}
	
	/**
	 * Parses the text with Float.parseFloat; empty or unparsable text returns the default.
	 */
	public static float LoadAppDataFloat(Context context, String key, float a_fDefaultValue) {
		String strData = LoadAppData(context, key);
		float fRet = a_fDefaultValue;
		try {
			if (strData.length() > 0) fRet = Float.parseFloat(strData);
		} catch (Exception e) {}
		return fRet;
	}
	
	/**
	 * Parses the text with Double.parseDouble; empty or unparsable text returns the default.
	 */
	public static double LoadAppDataDouble(Context context, String key, double a_dDefaultValue) {
		String strData = LoadAppData(context, key);
		double dRet = a_dDefaultValue;
		try {
			if (strData.length() > 0) dRet = Double.parseDouble(strData);
		} catch (Exception e) {}
		return dRet;
	}
	
	/**
	 * A missing key comes back as "", which the typed loaders turn into their defaults.
	 */
	public static String LoadAppData(Context context, String key) {
		return LoadAppData(context, key, "");
	}
	
	public static String LoadAppData(Context context, String key, String a_strDefault) {
		// Null and empty stored values both yield a_strDefault, so an empty string can never be
		// read back as a real value.
		String returnValue = null;
		SharedPreferences pref = context.getSharedPreferences("APP_DATA", Context.MODE_PRIVATE);
		if (pref != null) {
			// Asks getString for "" instead of the caller's default, so the single check below
			// handles both missing and empty values.
			returnValue = pref.getString(key, "");
		}
		if (returnValue == null || returnValue.length() < 1) {
			returnValue = a_strDefault;
		} 
		return returnValue;
	}

	/**
	 * Unlike LoadAppData this reads any named preferences file and returns "" when the key is
	 * missing, with no caller-supplied default.
	 */
	public static String GetAppPreferences(Activity context, String prefrence, String key) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(prefrence, android.content.Context.MODE_PRIVATE);
		String returnValue = mSharedPreferences.getString(key, "");
		if (returnValue == null) {
			returnValue = "";
		}
		return returnValue;
	}

	public static String GetAppPreferences(Context context, String prefrence, String key) {
		// Same as the Activity overload, for any Context.
		SharedPreferences mSharedPreferences = context.getSharedPreferences(prefrence, android.content.Context.MODE_PRIVATE);
		String returnValue = mSharedPreferences.getString(key, "");
		if (returnValue == null) {
			returnValue = "";
		}
		return returnValue;
	}

	public static float getDensity(Context a_context) {
		// The logical density factor that converts dp to px, 1.0 at 160 dpi.
		return a_context.getResources().getDisplayMetrics().density;
	}

	public static String getMicroSDCardDirectory() {		
		// Starts from the primary external storage path, so that path is returned when no further
		// card is found.
		String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String strPath = externalPath;
		
		FileInputStream readFile = null;
		InputStreamReader inStream = null;
		BufferedReader buffReader = null;
		try {
			// /proc/mounts has one mount per line, with the device, mount point, filesystem type
			// and options separated by spaces. Splitting on commas as well makes field 3 the first
			// mount option, for example "rw".
			readFile = new FileInputStream("/proc/mounts");
			inStream = new InputStreamReader(readFile);
			buffReader = new BufferedReader(inStream);
		
			String strLine;
			// The first line that passes every test wins, and the loop stops there. Lines whose
			// mount point contains "asec", or is "/mnt" itself, are also skipped by the test
			// below.
			while ((strLine = buffReader.readLine()) != null) {
				String[] strSplit = strLine.split(" |,");
				// 기본 외부 저장소가 아닌, 쓰기 가능한 vold 마운트 지점만 사용한다.
				if (strSplit[2].equals("tmpfs")
						|| !strSplit[0].contains("/dev/block/vold")
						|| !strSplit[1].contains("/mnt")
						|| !strSplit[3].equals("rw")
						|| externalPath.equals(strSplit[1])
						|| strSplit[1].equals("/mnt")
						|| strSplit[1].contains("asec")) {
					continue;
				}
				strPath = strSplit[1];
				break;
			}
		} catch (FileNotFoundException e) {
			// Errors are only logged, and strPath keeps the primary storage path.
			HLogManager.shared().LogD(TAG, "getAddtionalExternalStoragePath : "+ e.toString());
		} catch (IOException e) {
			HLogManager.shared().LogD(TAG, "getAddtionalExternalStoragePath : "+ e.toString());
		} finally {			
			try {
				// Closing the BufferedReader also closes the streams it wraps, so the later closes
				// have nothing left to do.
				if (buffReader != null) 	buffReader.close();
				if (inStream != null) 	inStream.close();
				if (readFile != null) 		readFile.close();
			} catch (IOException e) { }
		}
		
		// sd카드 경로를 못 땄으면 /mnt/sdcard 가 있음 적용
		if(!IsExistFile(strPath)) {
        	String strTmpPath = "/mnt/sdcard/";
			// The fallback keeps its trailing slash, so a caller that appends "/Capture/" gets a
			// double slash in the path string.
			if( IsExistFile(strTmpPath) ) {
				strPath = strTmpPath;
			}
		}
		
		return strPath;
	}

	/**
	 * 클래스명을 이용해서 해당된 서비스가 실행 중이면 그 ComponentName을 리턴해줍니다.
	 */
	public static ComponentName getRunningComponentName (Context a_context, String a_strClassName) {
		
		// A null class name returns null before any system service is queried.
		if( null == a_strClassName ){
			return null;
		}
	    // 실행 중인 서비스 목록을 가져오기 위해 ActivityManager객체를 얻어온다.
	    ActivityManager activityManager = (ActivityManager)a_context.getSystemService(Context.ACTIVITY_SERVICE);
	    // 최대 30개의 실행 중인 서비스 정보를 가져온다.
	    List<ActivityManager.RunningServiceInfo> info = activityManager.getRunningServices(30);
	    
	    ComponentName componentName = null;
	    // Compares the service's fully qualified class name exactly, not its simple name, and
	    // returns the first match among the at most 30 services fetched, or null if none matches.
	    for (ActivityManager.RunningServiceInfo runningServiceInfo : info) {
	        if(runningServiceInfo.service.getClassName().equals(a_strClassName)){
	        	componentName = runningServiceInfo.service;
	            break;
	        }
	    }
	    return componentName;
	}
	
	/**
	 * A rough shape check rather than full address validation: at least 5 characters, exactly one
	 * "@", a non-empty part before it, and a "." in the domain part that is neither its first nor
	 * its last character.
	 */
	public static boolean IsEmailString(String a_strString) {
		String strEmail = new String(a_strString);
		
		boolean bValidEmail = true;
		
		if (strEmail == null || strEmail.length() < 5)
		{
			bValidEmail = false;
			return bValidEmail;
		}
		
		HString strTmp = new HString(strEmail);
		
		// "@"가 한개만 있는지 확인한다. 
		{
			// The position array from FindPosAll must hold exactly one entry, meaning a single
			// "@".
			int[] arrTmp = strTmp.FindPosAll("@");
			if (arrTmp == null || arrTmp.length != 1)
			{
				bValidEmail = false;
				return bValidEmail;
			}
		}
		
		{
			// Splitting on the single "@" must give exactly two parts, and the first must not be
			// empty.
			String[] arrParsed = strTmp.ParsingString("@");
			if (arrParsed.length != 2)
			{
				bValidEmail = false;
				return bValidEmail;
			}
			
			if (arrParsed[0].length() <= 0)
			{
				bValidEmail = false;
				return bValidEmail;
			}
			
			HString strTmp2 = new HString(arrParsed[1]);
			int nDotPos = strTmp2.Find(".");
			// Using the position Find returns for the first dot, the dot must be after index 0,
			// and the domain length must exceed that index by at least 2, so at least one
			// character follows the dot.
			if (nDotPos <= 0 || strTmp2.length() <= (nDotPos + 1))
			{
				bValidEmail = false;
				return bValidEmail;
			}
		}
		
		return bValidEmail;
	}

	/**
	 * Tears a view tree down after use, to let large bitmaps be freed. It recurses into children
	 * first, then empties each group that is not an AdapterView, clears image bitmaps and
	 * backgrounds, and hides the view. An exception at any level ends the work at that level
	 * silently.
	 */
	public static void recycleAllViews(View a_viewRoot) {
		if (a_viewRoot != null) {
			try {
				if (a_viewRoot instanceof ViewGroup) {
					ViewGroup viewGroup = (ViewGroup) a_viewRoot;
					int count = viewGroup.getChildCount();
					
					for (int i=0; i<count; ++i) recycleAllViews(viewGroup.getChildAt(i));
					// AdapterView throws UnsupportedOperationException from removeAllViews, so
					// adapter-backed lists keep their children and only those children are
					// cleared.
					if (!(a_viewRoot instanceof AdapterView)) viewGroup.removeAllViews();
				}
				
				if (a_viewRoot instanceof ImageView) {
					ImageView imageView = (ImageView)a_viewRoot;
					// Recycling the drawing cache frees its bitmap memory at once;
					// setImageBitmap(null) drops the view's reference to its image.
					if (imageView.getDrawingCache() != null) imageView.getDrawingCache().recycle();
					imageView.setImageBitmap(null);
				} else if (a_viewRoot instanceof ImageButton) {
					ImageButton imageButton = (ImageButton)a_viewRoot;
					if (imageButton.getDrawingCache() != null) imageButton.getDrawingCache().recycle();
					imageButton.setImageBitmap(null);
				}

				// Dropping the background releases its drawable, and GONE keeps a half-cleared
				// view from being drawn.
				a_viewRoot.setBackgroundDrawable(null);
				a_viewRoot.setVisibility(View.GONE);
			} catch (Exception e) {}
		}
	}

	/**
	 * Clears and removes the children the same way as recycleAllViews, but leaves the root's own
	 * background and visibility as they are, so the root can be filled again.
	 */
	public static void recycleAllSubViews(ViewGroup a_viewRoot) {
		if (a_viewRoot != null) {
			try {
				ViewGroup viewGroup = a_viewRoot;
				int count = viewGroup.getChildCount();
				
				for (int i=0; i<count; ++i) recycleAllViews(viewGroup.getChildAt(i));
				if (!(a_viewRoot instanceof AdapterView)) viewGroup.removeAllViews();
			} catch (Exception e) {}
		}
	}

	public static float getScreenScale(Context a_context, int a_nOriginScreenWidth, int a_nOriginScreenHeight) {
		// Delegates to the smaller ratio, so content scaled by it fits on both axes.
		return getScreenScaleSmall(a_context, a_nOriginScreenWidth, a_nOriginScreenHeight);
	}
	
	/**
	 * Takes the larger of the width and height ratios: 1080×1920 against 480×800 gives 2.25 and
	 * 2.4, so 2.4, which fills the screen and may overflow the other axis. A null context returns
	 * 1.0.
	 */
	public static float getScreenScaleLarge(Context a_context, int a_nOriginScreenWidth, int a_nOriginScreenHeight) {
		float fRet = 1.0f;
		if (a_context == null) return fRet;

		WindowManager wm = (WindowManager) a_context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		float fScaleX = display.getWidth() / (float)a_nOriginScreenWidth;
		float fScaleY = display.getHeight() / (float)a_nOriginScreenHeight;
		if (fScaleX > fScaleY) fRet = fScaleX; else fRet = fScaleY;
		
		return fRet;
	}

	/**
	 * Takes the smaller ratio: in the same example 2.25, which fits inside the screen on both
	 * axes. A null context returns 1.0.
	 */
	public static float getScreenScaleSmall(Context a_context, int a_nOriginScreenWidth, int a_nOriginScreenHeight) {
		float fRet = 1.0f;
		if (a_context == null) return fRet;

		WindowManager wm = (WindowManager) a_context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		float fScaleX = display.getWidth() / (float)a_nOriginScreenWidth;
		float fScaleY = display.getHeight() / (float)a_nOriginScreenHeight;
		if (fScaleX < fScaleY) fRet = fScaleX; else fRet = fScaleY;
		
		return fRet;
	}

	/**
	 * Width ratio only: 1080 against 480 gives 2.25, or 1.0 for a null context.
	 */
	public static float getScreenScaleX(Context a_context, int a_nOriginScreenWidth) {
		float fRet = 1.0f;
		if (a_context == null) return fRet;

		WindowManager wm = (WindowManager) a_context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		float fScaleX = display.getWidth() / (float)a_nOriginScreenWidth;
		fRet = fScaleX;
		
		return fRet;
	}

	/**
	 * Height ratio only: 1920 against 800 gives 2.4, or 1.0 for a null context.
	 */
	public static float getScreenScaleY(Context a_context, int a_nOriginScreenHeight) {
		float fRet = 1.0f;
		if (a_context == null) return fRet;

		WindowManager wm = (WindowManager) a_context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		float fScaleY = display.getHeight() / (float)a_nOriginScreenHeight;
		fRet = fScaleY;
		
		return fRet;
	}

	/**
	 * Computes separate X and Y ratios from the display of the view's own context and applies them
	 * down the tree; only views tagged with one of resizeView's tag strings change.
	 */
	public static void resizeAllViewsBasedOnScreenSize(View a_viewRoot, int a_nOriginScreenWidth, int a_nOriginScreenHeight) {
		if (a_viewRoot != null) {
			WindowManager wm = (WindowManager) a_viewRoot.getContext().getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			
			float fScaleX = display.getWidth() / (float)a_nOriginScreenWidth;
			float fScaleY = display.getHeight() / (float)a_nOriginScreenHeight;
			resizeAllViews(a_viewRoot, fScaleX, fScaleY);
		}
	}

	/**
	 * Children are resized before their parent, and each view is scaled on its own from its own
	 * tag, so a parent and its child are scaled independently of each other.
	 */
	public static void resizeAllViews(View a_viewRoot, float a_fScaleX, float a_fScaleY) {
		if (a_viewRoot != null) {
			if (a_viewRoot instanceof ViewGroup) {
				ViewGroup viewGroup = (ViewGroup)a_viewRoot;
				int count = viewGroup.getChildCount();
				
				for (int i=0; i<count; ++i) {
					View viewCur = viewGroup.getChildAt(i);
					resizeAllViews(viewCur, a_fScaleX, a_fScaleY);
				}
			}

			HUtil.resizeView(a_viewRoot, a_fScaleX, a_fScaleY);
		}
	}

	/**
	 * Rescales one view's layout size, its margins (or x and y in an AbsoluteLayout) and its
	 * padding according to its tag; a null or unknown tag leaves the view unchanged. The tag is
	 * cast directly, so it must be a String or null.
	 */
	public static void resizeView(View a_view, float a_fScaleX, float a_fScaleY) {
		if (a_view != null) {
			float fScaleX, fScaleY;
			// Zero or negative factors leave the view unchanged.
			if (a_fScaleX <= 0.0f || a_fScaleY <= 0.0f) return;
			
			String strTag = (String)a_view.getTag();

			float fScaleCenter;
			// fScaleCenter and fScaleSmall both hold the smaller factor, so HResizeCenter and
			// HResizeSmall scale alike.
			if (a_fScaleX < a_fScaleY) fScaleCenter = a_fScaleX; else fScaleCenter = a_fScaleY;
			float fScaleSmall;
			if (a_fScaleX < a_fScaleY) fScaleSmall = a_fScaleX; else fScaleSmall = a_fScaleY;
			float fScaleLarge;
			if (a_fScaleX > a_fScaleY) fScaleLarge = a_fScaleX; else fScaleLarge = a_fScaleY;
			
			// "HResizeX" and "HResizeY" apply one axis's factor to both axes, and "HResizeXY" uses
			// each factor on its own axis; the Center, Small and Large tags scale both axes by the
			// minimum or maximum factor, and the XOnly and YOnly tags scale one axis and keep 1 on
			// the other.
			if (strTag != null && strTag.compareTo("HResizeX") == 0) {
				fScaleX = a_fScaleX; fScaleY = a_fScaleX;
			} else if (strTag != null && strTag.compareTo("HResizeY") == 0) {
				fScaleX = a_fScaleY; fScaleY = a_fScaleY;
			} else if (strTag != null && strTag.compareTo("HResizeXY") == 0) {
				fScaleX = a_fScaleX; fScaleY = a_fScaleY;
			} else if (strTag != null && strTag.compareTo("HResizeCenter") == 0) {
				fScaleX = fScaleCenter; fScaleY = fScaleCenter;
			} else if (strTag != null && strTag.compareTo("HResizeSmall") == 0) {
				fScaleX = fScaleSmall; fScaleY = fScaleSmall;
			} else if (strTag != null && strTag.compareTo("HResizeLarge") == 0) {
				fScaleX = fScaleLarge; fScaleY = fScaleLarge;
			} else if (strTag != null && strTag.compareTo("HResizeXOnly") == 0) {
				fScaleX = a_fScaleX; fScaleY = 1;
			} else if (strTag != null && strTag.compareTo("HResizeYOnly") == 0) {
				fScaleX = 1; fScaleY = a_fScaleY;
			} else if (strTag != null && strTag.compareTo("HResizeSmallXOnly") == 0) {
				fScaleX = fScaleSmall; fScaleY = 1;
			} else if (strTag != null && strTag.compareTo("HResizeSmallYOnly") == 0) {
				fScaleX = 1; fScaleY = fScaleSmall;
			} else if (strTag != null && strTag.compareTo("HResizeLargeXOnly") == 0) {
				fScaleX = fScaleLarge; fScaleY = 1;
			} else if (strTag != null && strTag.compareTo("HResizeLargeYOnly") == 0) {
				fScaleX = 1; fScaleY = fScaleLarge;
			} else return;
			
			// 위치 및 크기 재설정
			
			View viewParent = (View)a_view.getParent();
			// The parent's type decides which LayoutParams subclass the params are cast to.
			// Margins scale under FrameLayout, LinearLayout and RelativeLayout parents, x and y
			// under AbsoluteLayout, and only the size under any other parent.
			if (viewParent != null && viewParent instanceof android.widget.FrameLayout) {
				android.widget.FrameLayout.LayoutParams layoutParam = (android.widget.FrameLayout.LayoutParams)a_view.getLayoutParams();
				int nWidth = layoutParam.width;
				int nHeight = layoutParam.height;
				
				layoutParam.leftMargin = (int) (layoutParam.leftMargin * fScaleX + 0.5f);
				layoutParam.rightMargin = (int) (layoutParam.rightMargin * fScaleX + 0.5f);
				layoutParam.topMargin = (int) (layoutParam.topMargin * fScaleY + 0.5f);
				layoutParam.bottomMargin = (int) (layoutParam.bottomMargin * fScaleY + 0.5f);
				// Sizes of 0 or below, which covers MATCH_PARENT, WRAP_CONTENT and weight-based 0,
				// are kept as they are. Positive sizes round to nearest: 45 × 2.25 = 101.25, plus
				// 0.5, gives 101.
				layoutParam.width = (nWidth <= 0 ? nWidth : (int) (nWidth * fScaleX + 0.5f));
				layoutParam.height = (nHeight <= 0 ? nHeight : (int) (nHeight * fScaleY + 0.5f));
				
				a_view.setLayoutParams(layoutParam);
			} else if (viewParent != null && viewParent instanceof android.widget.LinearLayout) {
				android.widget.LinearLayout.LayoutParams layoutParam = (android.widget.LinearLayout.LayoutParams)a_view.getLayoutParams();
				int nWidth = layoutParam.width;
				int nHeight = layoutParam.height;

				layoutParam.leftMargin = (int) (layoutParam.leftMargin * fScaleX + 0.5f);
				layoutParam.rightMargin = (int) (layoutParam.rightMargin * fScaleX + 0.5f);
				layoutParam.topMargin = (int) (layoutParam.topMargin * fScaleY + 0.5f);
				layoutParam.bottomMargin = (int) (layoutParam.bottomMargin * fScaleY + 0.5f);
				layoutParam.width = (nWidth <= 0 ? nWidth : (int) (nWidth * fScaleX + 0.5f));
				layoutParam.height = (nHeight <= 0 ? nHeight : (int) (nHeight * fScaleY + 0.5f));
				
				a_view.setLayoutParams(layoutParam);
			} else if (viewParent != null && viewParent instanceof android.widget.RelativeLayout) {
				android.widget.RelativeLayout.LayoutParams layoutParam = (android.widget.RelativeLayout.LayoutParams)a_view.getLayoutParams();
				int nWidth = layoutParam.width;
				int nHeight = layoutParam.height;
				
				layoutParam.leftMargin = (int) (layoutParam.leftMargin * fScaleX + 0.5f);
				layoutParam.rightMargin = (int) (layoutParam.rightMargin * fScaleX + 0.5f);
				layoutParam.topMargin = (int) (layoutParam.topMargin * fScaleY + 0.5f);
				layoutParam.bottomMargin = (int) (layoutParam.bottomMargin * fScaleY + 0.5f);
				layoutParam.width = (nWidth <= 0 ? nWidth : (int) (nWidth * fScaleX + 0.5f));
				layoutParam.height = (nHeight <= 0 ? nHeight : (int) (nHeight * fScaleY + 0.5f));
				
				a_view.setLayoutParams(layoutParam);
			} else if (viewParent != null && viewParent instanceof android.widget.AbsoluteLayout) {
				android.widget.AbsoluteLayout.LayoutParams layoutParam = (android.widget.AbsoluteLayout.LayoutParams)a_view.getLayoutParams();
				int nWidth = layoutParam.width;
				int nHeight = layoutParam.height;
				
				// AbsoluteLayout places children by x and y, so those coordinates scale in place
				// of margins.
				layoutParam.x = (int) (layoutParam.x * fScaleX + 0.5f);
				layoutParam.y = (int) (layoutParam.y * fScaleY + 0.5f);
				layoutParam.width = (nWidth <= 0 ? nWidth : (int) (nWidth * fScaleX + 0.5f));
				layoutParam.height = (nHeight <= 0 ? nHeight : (int) (nHeight * fScaleY + 0.5f));

				a_view.setLayoutParams(layoutParam);
			} else {
				ViewGroup.LayoutParams layoutParam = a_view.getLayoutParams();
				int nWidth = layoutParam.width;
				int nHeight = layoutParam.height;
				
				layoutParam.width = (nWidth <= 0 ? nWidth : (int) (nWidth * fScaleX + 0.5f));
				layoutParam.height = (nHeight <= 0 ? nHeight : (int) (nHeight * fScaleY + 0.5f));
				
				a_view.setLayoutParams(layoutParam);
			}
			
			
			// Padding scales with the same factors and rounding; note that setPadding takes left,
			// top, right, bottom in that order.
			int nPaddingLeft = (int) (a_view.getPaddingLeft() * fScaleX + 0.5f);
			int nPaddingRight = (int) (a_view.getPaddingRight() * fScaleX + 0.5f);
			int nPaddingTop = (int) (a_view.getPaddingTop() * fScaleY + 0.5f);
			int nPaddingBottom = (int) (a_view.getPaddingBottom() * fScaleY + 0.5f);

			a_view.setPadding(nPaddingLeft, nPaddingTop, nPaddingRight, nPaddingBottom);
			
			// Resetting the tag to "" makes any later pass skip this view, so rescaling the same
			// tree twice does not compound.
			a_view.setTag(new String(""));
		}
	}

	/**
	 * Starts from the DisplayMetrics size, then overrides it through reflection with getRawWidth
	 * and getRawHeight, and then with getRealSize, wherever those methods exist. The last lookup
	 * that succeeds wins, so getRealSize takes priority, and if both fail the metrics size is
	 * kept.
	 */
	public static Point getRealDisplaySize(Activity a_activity) {
		Point point = new Point();
		
		WindowManager w = a_activity.getWindowManager();
		Display d = w.getDefaultDisplay();

		DisplayMetrics metrics = new DisplayMetrics();
		d.getMetrics(metrics);
		
		int widthPixels = metrics.widthPixels;
		int heightPixels = metrics.heightPixels;

		try {
			// includes window decorations (status bar/menu bar)
			widthPixels = (Integer) Display.class.getMethod("getRawWidth").invoke(d);
			heightPixels = (Integer) Display.class.getMethod("getRawHeight").invoke(d);
		} catch (Exception ignored) {
		}

		try {
			// includes window decorations (status bar/menu bar)
			Point realSize = new Point();
			// getRealSize fills the Point passed to it; if the call fails, the values from the
			// earlier steps stay in place.
			Display.class.getMethod("getRealSize", Point.class).invoke(d, realSize);
			widthPixels = realSize.x;
			heightPixels = realSize.y;
		} catch (Exception ignored) {
		}
		
		point.x = widthPixels;
		point.y = heightPixels;
		
		return point;
	}
	
	public static boolean IsAppInstalled(Context a_context, String a_strPackageName) {
		// A NameNotFoundException means the package is not installed; it is printed and turned
		// into false.
		boolean bRet = true;
		PackageManager pm = a_context.getPackageManager();
		try {
			pm.getPackageInfo(a_strPackageName, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			bRet = false;
		}
		return bRet;
	}

	/**
	 * Converts with xdpi, the measured horizontal dots per inch, over 160 rather than the density
	 * bucket. With an xdpi of 320 the factor is 2, so 10 dp becomes 20 px, rounded to nearest.
	 */
	public static int dpToPx(Context context, int dp)
	{
		DisplayMetrics displayMetrics = context .getResources().getDisplayMetrics();
		int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
		return px;
	}
	
	/**
	 * Inverse of dpToPx: with an xdpi of 320, 20 px becomes 10 dp, rounded to nearest.
	 */
	public static int pxToDp(Context context, int px)
	{
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		int dp = Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
		return dp;
	}
	
	/**
	 * Hashes the string's bytes in the default charset. BigInteger(1, …) treats the digest as
	 * positive, and %032x pads with leading zeros, so the result is always 32 lowercase hex
	 * characters; "" comes back only if MD5 is unavailable.
	 */
	public static String MD5(String a_strSource) {
		String hash = "";
	
		try {
			MessageDigest m = MessageDigest.getInstance("MD5");
			m.update(a_strSource.getBytes());
			hash = String.format("%032x", new BigInteger(1, m.digest()));
			return hash;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return hash;
	}

	/**
	 * Shares through StoryLink when its intent is available, and otherwise opens the store page of
	 * the target app. Any exception in the share path also opens the store page. Returns true only
	 * when the link-open call completes without throwing.
	 */
	public static boolean SendStoryLink(final Activity a_activity, final String a_strAppName, final String a_strMessage, final String a_strDesc, final String a_strImageURL){
		boolean bRet = false;
		try{
			
			// Hashtable rejects null values, so a null name, description or image URL throws here
			// and lands in the catch, which opens the store page.
			Map<String, Object> urlInfoAndroid = new Hashtable<String, Object>(1);
	
			urlInfoAndroid.put("title", a_strAppName);
			urlInfoAndroid.put("desc", a_strDesc);
			// The image URL is stored as a one-element String array, not as a plain String.
			urlInfoAndroid.put("imageurl", new String[] {a_strImageURL});
			StoryLink storyLink;
			// The availability check is made with the application context, while the share call
			// below uses the activity.
			storyLink = StoryLink.getLink(a_activity.getApplicationContext());
			if(!storyLink.isAvailableIntent()){
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.kakao.story"));
				a_activity.startActivity(intent);
			}else{
				// getPackageInfo can throw NameNotFoundException while the arguments are built;
				// the catch below handles it by opening the store page.
				StoryLink.getLink(a_activity).openKakaoLink(a_activity,							// 필수
						a_strMessage,																					// 메세지
							a_activity.getPackageName(),																// 현재 앱의 패키지명
							a_activity.getPackageManager().
							getPackageInfo(a_activity.getPackageName(), 0).versionName,					// 현재 앱의 버전명
							a_strAppName,																				// 앱 이름
							"UTF-8", // 메세지 인코딩			
							urlInfoAndroid); 
							
					bRet = true;
				}

		}catch(Exception e){
			// bRet stays false on this path, so callers see a failure even though the store page
			// was opened.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=com.kakao.story"));
			a_activity.startActivity(intent);
		}
		
		return bRet;
	}
}
