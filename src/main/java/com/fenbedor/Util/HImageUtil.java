package com.fenbedor.Util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 이미지를 컨트롤하기 위한 클래스
 * - DecodeOptions등이 입력크기를 기준으로 자동으로 셋팅이 된다.
 * - 연산된 DecodeOptions sample size가 홀수일 경우 +1해서 짝수로 바꾸어 준다.
 */
public class HImageUtil
{
	private static final String TAG = "HImageUtil";

	//================================================================================//
	// 이미지 자르기																		 
	//================================================================================//
	/** Bitmap cropping */
	public static Bitmap cropBitmap(Bitmap a_bitmapOrigin, int a_nPosX, int a_nPosY, int a_nWidth, int a_nHeight)
	{
		Bitmap bitmapResult = null;
		try
		{
			if (a_bitmapOrigin == null)
			{
				bitmapResult = null;
			}
			else
			{
				bitmapResult = Bitmap.createBitmap(a_bitmapOrigin, a_nPosX, a_nPosY, a_nWidth, a_nHeight);
			}
		}
		catch (Exception e)
		{
			/* ignore */
		}
		return bitmapResult;
	}
	
	//================================================================================//
	// 이미지 크기조절																		 
	//================================================================================//
	/** 이미지 사이즈 조절 */
	public static Bitmap resizeBitmap(Bitmap a_bitmapOrigin, int a_nWidth, int a_nHeight)
	{
		Bitmap bitmapResult = null;
		try
		{
			if (a_bitmapOrigin == null)
				bitmapResult = null;
			else
				bitmapResult = Bitmap.createScaledBitmap(a_bitmapOrigin, a_nWidth, a_nHeight, true);
		}
		catch (Exception e)
		{
			/* ignore */
		}
		return bitmapResult;
	}
	
	/**
	 * 이미지를 지정된 길이 이하로 리사이즈하는 함수.
	 * ### 사용시 주의 ###
	 *  - 새로운 Bitmap이 리턴되지 않을 경우 원본(a_bitmapOrigin)이 그대로 리턴되고,
	 *    생성된 새로운 Bitmap은 호출한 부분에서 recycle해 주어야 한다.
	 * 
	 * @param 	a_bitmapOrigin
	 * @param 	a_nLimitLength
	 * @return	새로운 리사이즈를 거친 Bitmap or 새로운 Bitmap이 생성되지 않은 경우 본래 Bitmap
	 */
	public static Bitmap resizeBitmapUnderLimit(Bitmap a_bitmapOrigin, int a_nLimitLength)
	{
		if (a_bitmapOrigin == null)
			return null;
		
		//=============================================================
		// 인자로 넘어온 이미지를 기준으로 새로운 사이즈로 변환
		//=============================================================
		Bitmap bitmapResult = null;
		try
		{
			int nWidth = a_bitmapOrigin.getWidth();
			int nHeight = a_bitmapOrigin.getHeight();
			// The longer side is clamped to a_nLimitLength. Portrait uses height; landscape and
			// square use width. If the longer side is already within the limit, no new Bitmap is
			// made.
			if (nWidth < nHeight)
			{
				if (nHeight > a_nLimitLength)
				{
					int nNewWidth = 0;
					int nNewHeight = 0;
					double dScaleVal = (double)a_nLimitLength / (double)nHeight;
					nNewWidth = (int)((double)nWidth * dScaleVal);
					nNewHeight = a_nLimitLength;
					
					// Rounds the scaled short side down to a multiple of 4. Example: 3000x4000
					// with a limit of 1000 gives a width of 750, which becomes 748. A short side
					// under 4 becomes 0, and createScaledBitmap then throws.
					nNewWidth = nNewWidth - nNewWidth % 4;
					
					// Bitmap resizing
					bitmapResult = Bitmap.createScaledBitmap(a_bitmapOrigin, nNewWidth, nNewHeight, true);
				}
			}
			else
			{
				if (nWidth > a_nLimitLength)
				{
					int nNewWidth = 0;
					int nNewHeight = 0;
					double dScaleVal = (double)a_nLimitLength / (double)nWidth;
					nNewWidth = a_nLimitLength;
					nNewHeight = (int)((double)nHeight * dScaleVal);
					
					nNewHeight = nNewHeight - nNewHeight % 4;
					
					// Bitmap resizing
					bitmapResult = Bitmap.createScaledBitmap(a_bitmapOrigin, nNewWidth, nNewHeight, true);
				}
			}
		}
		catch (Exception e) { /* Ignore */ }
		
		//=============================================================
		// 리사이징 결과 없을 경우
		//=============================================================
		if (bitmapResult == null)
		{
			bitmapResult = a_bitmapOrigin;
		}
		
		return bitmapResult;
	}
	
	/**
	 * 파일에서 이미지를 읽고, 지정된 길이 이하로 줄인 뒤 Exif orientation에 맞게 회전한다.
	 * 
	 * @param 	a_context
	 * @param 	a_nLimitLength	0 이하이면 리사이즈하지 않는다.
	 * @param 	a_strFilePath
	 * @return	읽은 Bitmap, 파일이 없으면 null
	 */
	public static Bitmap LoadImageByOrientation(Context a_context, int a_nLimitLength, String a_strFilePath)
	{
		// 1. 파일이 없는 경우
		if (HUtil.IsExistFile(a_strFilePath) == false)
			return null;
		
		// 2. Exif orientation 확인 => 필요한 경우 이미지를 회전하게 된다.
		int nDegree = 0;
		try
		{ 
		    ExifInterface exif = new ExifInterface(a_strFilePath); 
		    // Orientations other than 90, 180 and 270, including flips, leave nDegree at 0, so no
		    // rotation is applied for them.
		    if (exif != null)
		    { 
		        int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

		        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {  
		            nDegree = 90;  
		        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {  
		            nDegree = 180;  
		        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {  
		            nDegree = 270;  
		        }
 	        }
		}
		catch (Exception e) { /* Ignore */ }
		
		// 3. 이미지 로딩
		Bitmap imageLoaded = GetImageFromPath(a_strFilePath, a_context);
		if (a_nLimitLength > 0 && imageLoaded != null)
		{
			Bitmap imageResized = resizeBitmapUnderLimit(imageLoaded, a_nLimitLength);
			// The loaded image is recycled only when a distinct resized Bitmap came back.
			// Recycling when the original was returned unchanged would destroy the result.
			if (imageResized != null && imageResized != imageLoaded)
			{
				imageLoaded.recycle();
				imageLoaded = imageResized;
			}
		}
		
		// 4. Rotate
		if (nDegree != 0 && imageLoaded != null)
		{
			Matrix m = new Matrix();
			// The matrix is built from the size after resizing, which is why resizing happens
			// first. createBitmap with a matrix re-fits the output bounds, so a 90 or 270 degree
			// turn swaps width and height.
			m.setRotate(nDegree, (float)imageLoaded.getWidth() / 2.0f, (float)imageLoaded.getHeight() / 2.0f);
			
			try
			{
				Bitmap converted = Bitmap.createBitmap(imageLoaded, 0, 0, imageLoaded.getWidth(), imageLoaded.getHeight(), m, true);
				if (converted != null && imageLoaded != converted)
				{ 
					imageLoaded.recycle();
					imageLoaded = converted;
				}
			}
			catch (java.lang.OutOfMemoryError e) { /* Ignore */ }
		}
		
		return imageLoaded;
	}
	
	/** Bitmap 최대길이 조절. 입력된 bitmap 비율 유지 resizing */
	public static Bitmap resizeBitmap(Bitmap src, int max)
	{
		if (src == null)
			return null;

		int width = src.getWidth();
		int height = src.getHeight();
		float rate = 0.0f;
		// A square image takes the else branch and is scaled by height. Unlike
		// resizeBitmapUnderLimit, this also enlarges images that are smaller than max.
		if (width > height)
		{
			rate = (float) max / (float) width;
			height = (int) (height * rate);
			width = max;
		}
		else
		{
			rate = (float) max / (float) height;
			width = (int) (width * rate);
			height = max;
		}

		return Bitmap.createScaledBitmap(src, width, height, true);
	}

	/** Resizing (isKeep이면 긴 쪽이 max보다 작을 때만 max로 확대) */
	public static Bitmap resize(Bitmap src, int max, boolean isKeep)
	{
		Bitmap bitmapResult = null;
		if (isKeep == false)
		{
			bitmapResult = resizeBitmap(src, max);
		}
		else
		{
			// With isKeep set, a side is changed only when max exceeds the longer side, so the
			// image is enlarged but never shrunk. A null src throws here, whereas the non-keep
			// path returns null.
			int width = src.getWidth();
			int height = src.getHeight();
			float rate = 0.0f;
			if (width > height)
			{
				if (max > width)
				{
					rate = (float) max / (float) width;
					height = (int) (height * rate);
					width = max;
				}
			}
			else if (max > height)
			{
				rate = (float) max / (float) height;
				width = (int) (width * rate);
				height = max;
			}
			bitmapResult = Bitmap.createScaledBitmap(src, width, height, true);
		}
		return bitmapResult;
	}

	//================================================================================//
	// 이미지 파일로 저장																		 
	//================================================================================//
	/** Bitmap 파일로 저장 (저장될때까지 기다린다.) */
	public static boolean SaveBitmapByteArrayToFilePath(final byte[] a_byteImage, String strFilePath)
	{		
		boolean bRet = false;
		if (a_byteImage != null) 
		{
			FileOutputStream fos = null;
			try 
			{
				fos = new FileOutputStream(strFilePath);
				// The stream is closed inside the try on success. The catch only closes it again
				// when write or flush throws, and in that case false is returned.
				fos.write(a_byteImage);

				fos.flush();
				fos.close();

				bRet = true;
			} 
			catch (Exception e) 
			{
				if (fos != null)
				{
					try {
						fos.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
		
		return bRet;
	}
	
	/** Bitmap 파일로 저장 (Thread 방식 : 저장될때까지 기다리지 않는다) */
	public static void SaveBitmapByteArrayToFilePathInThread(final byte[] a_byteImage, final String strFilePath)
	{			
		// The result of the save is discarded, and the caller cannot learn when the file is
		// written or whether it was written.
		Thread threadSave = new Thread(new Runnable() {			
			@Override
			public void run() {		
				SaveBitmapByteArrayToFilePath(a_byteImage, strFilePath);				
			}
		});
		threadSave.start();
	}
	
	/** Bitmap 파일로 저장 (저장될때까지 기다린다.) */
	public static boolean SaveBitmapToFilePath(Bitmap bitmap, String strFilePath)
	{
		boolean bRet = false; 
		File fileCacheItem = new File(strFilePath);
		OutputStream out = null; 
		try
		{
			fileCacheItem.createNewFile();
			out = new FileOutputStream(fileCacheItem);
			// The return value of compress is not checked, so bRet can be true even if encoding
			// failed. Only an exception or a close failure yields false.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			bRet = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (out != null)
			{
				try
				{
					out.close();
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
					bRet = false;
				}
			}
		}

		return bRet;
	}
	
	/** Bitmap 파일로 저장 (Thread 방식 : 저장될때까지 기다리지 않는다) */
	public static void SaveBitmapToFilePathInThread(final Bitmap bitmap, final String strFilePath)
	{			
		Thread threadSave = new Thread(new Runnable() {			
			@Override
			public void run() {		
				SaveBitmapToFilePath(bitmap, strFilePath);				
			}
		});
		threadSave.start();
	}
	
	/** Bitmap to PNG File */
	public static boolean SaveBitmapToFilePathPNG(Bitmap bitmap, String strFilePath)
	{
		boolean bRet = false;
		if (bitmap == null || strFilePath == null || strFilePath.length() < 1)
			return bRet;
		
		File fileCacheItem = new File(strFilePath);
		OutputStream out = null; 
		
		if (fileCacheItem != null) // cached path exist
		{
			try
			{
				fileCacheItem.createNewFile();
				out = new FileOutputStream(fileCacheItem);
				if (out != null)
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return bRet;
			}
			finally
			{
				if (out != null)
				{
					try
					{
						out.close();
					}
					catch (IOException e1)
					{
						e1.printStackTrace();
						return bRet;
					}
				}
			}
		} //fileCacheItem
		
		// Success is reported whenever no exception occurred, whatever compress returned.
		bRet = true;
		return bRet;
	}
	
	//================================================================================//
	// Network  																		 
	//================================================================================//
	/** Bitmap 읽기 (URL) */
	public static Bitmap GetImageFromURL(String a_strURL)
	{
		Bitmap imgBitmap = null;
		BufferedInputStream bis = null;

		try
		{
			URL url = new URL(a_strURL);
			URLConnection conn = url.openConnection();
			conn.connect();
			
			bis = new BufferedInputStream(conn.getInputStream());
			
			imgBitmap = BitmapFactory.decodeStream(bis);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try { if (bis != null) bis.close(); } catch (IOException e) {}
		}
		
		return imgBitmap;
	}
	
	//================================================================================//
	// 이미지 읽기																		 
	//================================================================================//
	/** Bitmap 읽기 (화면 크기 정보로 Bitmap Option 자동 설정, 사용자 수동 설정 ) */
	public static Bitmap GetImageFromByteArray(byte[] a_data, Context a_context)
	{
		Display display = ((WindowManager)a_context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return GetImageFromByteArray(a_data, display.getWidth(), display.getHeight());
	}

	/** Bitmap 읽기 (화면 크기 정보로 Bitmap Option 자동 설정, 사용자 수동 설정 ) */
	public static Bitmap GetImageFromByteArray(byte[] a_data, int a_nAreaWidth, int a_nAreaHeight)
	{
		int nWidth = 1;
		int nHeight = 1;
		try
		{
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inJustDecodeBounds = true;

			// With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels
			// are allocated. If the bounds decode throws OOM, the 1x1 defaults stay and the sample
			// size ends up as 1.
			BitmapFactory.decodeByteArray(a_data, 0, a_data.length, option);
			nWidth = option.outWidth;
			nHeight = option.outHeight;
		}
		catch (java.lang.OutOfMemoryError e)
		{
			/* Ignore */
		}
		
		float fScaleX = (float)nWidth / (float)a_nAreaWidth;
		float fScaleY = (float)nHeight / (float)a_nAreaHeight;

		// Rounds the larger of the two ratios to the nearest integer, so the whole image fits the
		// area on both axes. Example: a 4000x3000 image into a 1080x1920 area gives ratios 3.70
		// and 1.56, so the sample size is 4.
		int nSampleSize = (int)(0.5f + ((fScaleX < fScaleY) ? fScaleY : fScaleX));
		if (nSampleSize < 1)
		{
			nSampleSize = 1;
		}
		
		// An odd sample size above 1 is raised to the next even number, so 3 becomes 4. The result
		// is always 1 or an even number.
		if (nSampleSize > 1 && nSampleSize % 2 == 1)
		{
			nSampleSize++;
		}

		// Passes false so that the sample size computed from the display area is used as given,
		// not replaced by the size-based table.
		return GetImageFromByteArray(a_data, nSampleSize, false);
	}
	
	/** Bitmap 읽기 (지정된 Sample Size로 읽기) */
	public static Bitmap GetImageFromByteArray(byte[] a_data, int a_nSampleSize, boolean a_bCheckFile)
	{
		if (a_data == null)
			return null;

		Bitmap imgBitmap = null;

		// 사이즈 주어지지 않았다면 자동 설정...
		// 임의의 계산된 값임... (OOM 방지를 위해...)
		if (a_nSampleSize < 1 || a_bCheckFile)
		{
			long lFileSize = a_data.length;
			// Empty data returns null before any decode is attempted.
			if (lFileSize < 1)
			{
				return null;
			}
			
			if (lFileSize < 300 * 1000)
			{
				a_nSampleSize = 1;
			}
			else if (lFileSize < 1200 * 1000)
			{
				a_nSampleSize = 2;
			}
			else if (lFileSize < 2400 * 1000)
			{
				a_nSampleSize = 4;
			}
			else if (lFileSize < 4800 * 1000)
			{
				a_nSampleSize = 8;
			}
			else
			{
				a_nSampleSize = 16;
			}
		}

		// 이미지 읽기...
		// 이미지를 읽을 때마다 BitmapFactory에서 메모리를 너무 사용해서 OOM이 발생하는 경우가 있음.. (이슈)
		// 이 부분은 상기 값을 견딜 수 있도록 Sample Size를 증가시킴.	(최대 10번)
		int nMaxRetry = 10;
		int nSampleSize = a_nSampleSize;
		// Each OutOfMemoryError raises the sample size by 2 and tries again, at most 10 times.
		// Starting from 4, the tries are 4, 6, 8 and so on up to 22. If every try fails, null is
		// returned.
		for (int i=0;i < nMaxRetry;i++)
		{
			try
			{
				BitmapFactory.Options option = new BitmapFactory.Options();
				option.inJustDecodeBounds = false;
				option.inSampleSize = nSampleSize;
				option.inPurgeable = true;
				option.inDither = true;
				
				imgBitmap = BitmapFactory.decodeByteArray(a_data, 0, a_data.length, option);
				// Any decode that does not throw ends the loop, even when decodeByteArray returns
				// null for unreadable data. Only OOM leads to a retry.
				break; // decode 시도가 끝났으면 loop break
			}
			catch (java.lang.OutOfMemoryError e)
			{
				nSampleSize = nSampleSize + 2;
			}
		}

		return imgBitmap;
	}

	/** Bitmap 읽기 (화면 크기 정보로 Bitmap Option 자동 설정, 사용자 수동 설정 ) */
	public static Bitmap GetImageFromPath(String a_strPath, Context a_context)
	{
		Display display = ((WindowManager)a_context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return GetImageFromPath(a_strPath, display.getWidth(), display.getHeight());
	}
	
	public static Bitmap GetImageFromPath(String a_strPath, int a_nAreaWidth, int a_nAreaHeight)
	{
		int nWidth = 1;
		int nHeight = 1;

		try
		{
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inJustDecodeBounds = true;

			BitmapFactory.decodeFile(a_strPath, option);
			nWidth = option.outWidth;
			nHeight = option.outHeight;
		}
		catch (java.lang.OutOfMemoryError e)
		{
			/* Ignore */
		}
		
		float fScaleX = (float)nWidth / (float)a_nAreaWidth;
		float fScaleY = (float)nHeight / (float)a_nAreaHeight;

		// Same fit-to-area rounding as the byte-array overload. The bounds come from decodeFile,
		// so an unreadable file leaves outWidth and outHeight at their decoder values instead of
		// the 1x1 defaults.
		int nSampleSize = (int)(0.5f + ((fScaleX < fScaleY) ? fScaleY : fScaleX));
		if (nSampleSize < 1)
		{
			nSampleSize = 1;
		}		
		
		if (nSampleSize > 1 && nSampleSize % 2 == 1)
		{
			nSampleSize++;
		}
		
		return GetImageFromPath(a_strPath, nSampleSize, false);
	}

	/**
	 * 이미지를 읽는다.
	 *  - ByteArray로 사용하려면 GetImageFromPath로 읽어들인 bitmap을 ByteArrayOutputStream의 compress 함수를 사용해 byteArray로 만들면 된다.
	 *  - a_bCheckFile 값이 true일 경우 넘어온 값과 상관없이 파일 크기로 a_nSampleSize를 다시 계산하게 된다.
	 */	
	public static Bitmap GetImageFromPath(String a_strPath, int a_nSampleSize, boolean a_bCheckFile)
	{
		if (a_strPath == null)
			return null;

		Bitmap imgBitmap = null;

		// 사이즈 주어지지 않았다면 자동 설정...
		// 임의의 계산된 값임... (OOM 방지를 위해...)
		if (a_nSampleSize < 1 || a_bCheckFile)
		{
			long lFileSize = HUtil.GetFileSizeFromPath(a_strPath);
			if (lFileSize < 1)
			{
				return null;
			}
			
			if (lFileSize < 300 * 1000)
			{
				a_nSampleSize = 1;
			}
			else if (lFileSize < 1200 * 1000)
			{
				a_nSampleSize = 2;
			}
			else if (lFileSize < 2400 * 1000)
			{
				a_nSampleSize = 4;
			}
			else if (lFileSize < 4800 * 1000)
			{
				a_nSampleSize = 8;
			}
			else
			{
				a_nSampleSize = 16;
			}
		}

		// 이미지 읽기...
		// 이미지를 읽을 때마다 BitmapFactory에서 메모리를 너무 사용해서 OOM이 발생하는 경우가 있음.. (이슈)
		// 이 부분은 상기 값을 견딜 수 있도록 Sample Size를 증가시킴.	(최대 10번)
		int nMaxRetry = 10;
		int nSampleSize = a_nSampleSize;
		// Same retry rule as the byte-array decode: 10 attempts, adding 2 to the sample size after
		// each OOM.
		for (int i=0;i < nMaxRetry;i++)
		{
			try
			{
				BitmapFactory.Options option = new BitmapFactory.Options();
				option.inJustDecodeBounds = false;
				option.inSampleSize = nSampleSize;
				option.inPurgeable = true;
				option.inDither = true;
				
				imgBitmap = BitmapFactory.decodeFile(a_strPath, option);		// java.lang.OutOfMemoryError 발생 하기도 한다.
				break; // decode 시도가 끝났으면 loop break
			}
			catch (java.lang.OutOfMemoryError e)
			{
				nSampleSize = nSampleSize + 2;
			}
		}
		
		return imgBitmap;
	}	
	

	/**
	 * 이미지를 회전한다.
	 */	
	public static Bitmap RotateBitmap(Bitmap a_bitmapImage, int a_nDegree)
	{
		Bitmap bitmapResult = null;
		
		try
		{
			Matrix matrix = new Matrix();
			
		    // The rotation is around the origin. createBitmap re-fits the bounds, so any angle
		    // works; a non-right angle enlarges the output and fills the corners with transparent
		    // pixels. A null input returns null.
		    Matrix mat = new Matrix(matrix);
		    mat.postRotate(a_nDegree);
		    
		    bitmapResult = Bitmap.createBitmap(a_bitmapImage, 0, 0,
		    		a_bitmapImage.getWidth(),
		    		a_bitmapImage.getHeight(), mat, true);
		}
		catch (Exception e) { /* ignore */ }
		
		return bitmapResult;
	}

	/** Resource 이용 읽기 (화면 크기 정보로 Bitmap Option 자동 설정, 사용자 수동 설정 ) */
	public static Bitmap GetImageFromResource(Resources a_resource, int a_nResourceID, Context a_context)
	{
		Display display = ((WindowManager)a_context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return GetImageFromResource(a_resource, a_nResourceID, display.getWidth(), display.getHeight());
	}
	
	public static Bitmap GetImageFromResource(Resources a_resource, int a_nResourceID, int a_nAreaWidth, int a_nAreaHeight)
	{
		int nWidth = 1;
		int nHeight = 1;

		try
		{
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inJustDecodeBounds = true;

			BitmapFactory.decodeResource(a_resource, a_nResourceID, option);
			nWidth = option.outWidth;
			nHeight = option.outHeight;
		}
		catch (java.lang.OutOfMemoryError e)
		{
			/* Ignore */
		}
		
		float fScaleX = (float)nWidth / (float)a_nAreaWidth;
		float fScaleY = (float)nHeight / (float)a_nAreaHeight;

		// Same fit-to-area rounding and odd-to-even step as the path and byte-array overloads.
		int nSampleSize = (int)(0.5f + ((fScaleX < fScaleY) ? fScaleY : fScaleX));
		if (nSampleSize < 1)
		{
			nSampleSize = 1;
		}		
		
		if (nSampleSize > 1 && nSampleSize % 2 == 1)
		{
			nSampleSize++;
		}		
		
		return GetImageFromResource(a_resource, a_nResourceID, nSampleSize);
	}
	
	/** Resource 이용 읽기 */
	public static Bitmap GetImageFromResource(Resources a_resource, int a_nResourceID, int a_nSampleSize)
	{
		if (a_resource == null)
			return null;

		// 사이즈가 1 미만이면 1로 설정
		int nSampleSize = a_nSampleSize;
		// Resources have no size-based table here. Any value below 1 simply becomes 1.
		if (nSampleSize < 1)
		{
			nSampleSize = 1;
		}
		
		Bitmap imgBitmap = null;
		int nMaxRetry = 10;
		for (int i=0;i < nMaxRetry;i++)
		{
			try
			{
				BitmapFactory.Options option = new BitmapFactory.Options();
				option.inJustDecodeBounds = false;
				option.inSampleSize = nSampleSize;
				option.inPurgeable = true;
				option.inDither = true;
				
				imgBitmap = BitmapFactory.decodeResource(a_resource, a_nResourceID, option);
				break;
			}
			catch (java.lang.OutOfMemoryError e)
			{
				nSampleSize = nSampleSize + 2;
			}
		}
		
		return imgBitmap;
	}
	
	public static Drawable GetDrawableFromPath(String a_strPath)
	{
		FileInputStream fis;
		try
		{
			// Check Drawable from File Path
			fis = new FileInputStream(a_strPath);

			Bitmap bitmap = BitmapFactory.decodeStream(fis);
			try { fis.close(); } catch (IOException e) {}
			// A null decode result still produces a BitmapDrawable.
			return new BitmapDrawable(bitmap);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	//================================================================================//
	// View Capture																	 
	//================================================================================//
	public static Bitmap CaptureView(final View a_viewCapture)
	{
		Bitmap imageRet = null;
		try
		{
			imageRet = Bitmap.createBitmap(a_viewCapture.getWidth(), a_viewCapture.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(imageRet);
			// Lays the view out at its current width and height, the bitmap's size, so MATCH_PARENT
			// or WRAP_CONTENT params work too. A zero size makes createBitmap throw, so null is
			// returned.
			a_viewCapture.layout(0, 0, a_viewCapture.getWidth(), a_viewCapture.getHeight());
			a_viewCapture.draw(c);
			
			// 캡쳐 후 View를 잠시 숨겼다가 다시 보이게 한다.
			a_viewCapture.setVisibility(View.GONE);
			a_viewCapture.postDelayed(new Runnable() {
				@Override
				public void run() {
					a_viewCapture.setVisibility(View.VISIBLE);
				}
			}, 1);
		}
		catch (Exception e) { /* ignore */ }
		
		return imageRet;
	}
	
	public static boolean CaptureViewAndSaveToPath(final View a_viewCapture, String a_strPath)
	{
		Bitmap imageCapture = CaptureView(a_viewCapture);
		return (imageCapture != null) ? SaveBitmapToFilePath(imageCapture, a_strPath) : false; 
	}
	
	public static String CaptureViewAndSaveHomeDir(final Context a_context, final View a_viewCapture, final String a_strPackageName, final boolean a_bShowAlert)
	{
		String szFilePath = null;
		Bitmap imageCapture = CaptureView(a_viewCapture);
		if (imageCapture != null)
		{
			String strDefaultPath = HUtil.getMicroSDCardDirectory();
			String strPath = strDefaultPath + "/.HData/";
			HUtil.CreateDirectory(strPath);
			szFilePath = strPath + a_strPackageName + "_" + HUtil.GetCurTimeFileName() + ".jpg";
			// A failed save returns null and requests no scan.
			if (!SaveBitmapToFilePath(imageCapture, szFilePath))
				return null;
			
			// SD Card Scan (Scan해줘야 하는 경우.)
			a_context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,  
				    Uri.parse("file://" + szFilePath)));			
			
			if (a_bShowAlert)
			    HUtil.ShowSimpleAlert(a_context, "\ufffd\ufffd\ufffd\uc623 \ufffd\ub9ba\ufffd\ubfc0\ufffd\ub4bf\ufffd\ub572\ufffd\ub58e.");
		}
		
		return szFilePath;
	}
	
	public static String CaptureViewAndSaveHomeDirEng(final Context a_context, final View a_viewCapture, final String a_strPackageName, final boolean a_bShowAlert)
	{
		String szFilePath = null;
		Bitmap imageCapture = CaptureView(a_viewCapture);
		if (imageCapture != null)
		{
			String strDefaultPath = HUtil.getMicroSDCardDirectory();
			String strPath = strDefaultPath + "/.HData/";
			HUtil.CreateDirectory(strPath);
			szFilePath = strPath + a_strPackageName + "_" + HUtil.GetCurTimeFileName() + ".jpg";
			if (!SaveBitmapToFilePath(imageCapture, szFilePath))
				return null;
			
			// SD Card Scan (Scan해줘야 하는 경우.)
			a_context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,  
				    Uri.parse("file://" + szFilePath)));			
			
			if (a_bShowAlert)
			    HUtil.ShowSimpleAlert(a_context, "Saved.");
		}
		
		return szFilePath;
	}

	//================================================================================//
	// applyMaskToImage Method																		 
	//================================================================================//
	/** 이미지 Mask 작업. 원본과 마스킹이미지를 받아서 새로운 비트맵을 리턴함. 원본과 마스크의 크기가 다를경우, 알아서 리사이즈 */
	public static Bitmap applyMaskToImage(Bitmap a_bitmapImage, Bitmap a_bitmapMaskImage)
	{
		if ((a_bitmapImage == null || a_bitmapMaskImage == null))
			return null;

		// 이미지가 크기가 다를 경우 처리 - 원본 이미지 크기를 마스킹이미지 사이즈로 변경한다 
		int nWidth = a_bitmapMaskImage.getWidth();
		int nHeight = a_bitmapMaskImage.getHeight();
		
		Bitmap imageResized = null;
		if (a_bitmapImage.getWidth() == a_bitmapMaskImage.getWidth() &&
			a_bitmapImage.getHeight() == a_bitmapMaskImage.getHeight())
		{
			imageResized = a_bitmapImage;
		}
		else
		{
			imageResized = HImageUtil.resizeBitmap(a_bitmapImage, a_bitmapMaskImage.getWidth(), a_bitmapMaskImage.getHeight());
			if (imageResized == null)
				return null;
		}
		
		// 새로운 Bitmap 만드는 부분
		try
		{
			Bitmap imageMask = null;
			
			// Three int arrays of width*height are allocated, so a 1000x1000 mask needs about 12
			// MB before the result bitmap is made.
			int[] arrImageMask = new int[nWidth * nHeight];
			int[] arrImagePhoto = new int[nWidth * nHeight];
			int[] arrImagePhotoNew = new int[nWidth * nHeight];

			a_bitmapMaskImage.getPixels(arrImageMask, 0, nWidth, 0, 0, nWidth, nHeight);
			imageResized.getPixels(arrImagePhoto, 0, nWidth, 0, 0, nWidth, nHeight);
			for (int i=0;i < arrImageMask.length;i++)
			{
				// Any mask pixel with nonzero alpha copies the photo pixel unchanged, including
				// its alpha. A fully transparent mask pixel becomes transparent. Partial mask
				// alpha does not fade the photo.
				if (Color.alpha(arrImageMask[i]) > 0) arrImagePhotoNew[i] = arrImagePhoto[i];
				else arrImagePhotoNew[i] = Color.TRANSPARENT;
			}

			imageMask = Bitmap.createBitmap(arrImagePhotoNew, 0, nWidth, nWidth,
					nHeight, Bitmap.Config.ARGB_8888);
			
			return imageMask;
		}
		catch (Exception e) { /* Ignore */ }
		
		return null;
	}
	
	/** ApplyMask to image in the thread. 반드시 콜백을 받아서 사용해야 한다 */
	public static boolean applyMaskToImageInThread(final Bitmap a_bitmapImage, final Bitmap a_bitmapMaskImage,
			final ResultListener a_listener)
	{
		if ((a_bitmapImage == null || a_bitmapMaskImage == null || a_listener == null))
			return false;
	
		// 이미지 Resize (함수 내에서 처리)
		Bitmap imageResized = null;
		if (a_bitmapImage.getWidth() == a_bitmapMaskImage.getWidth() &&
			a_bitmapImage.getHeight() == a_bitmapMaskImage.getHeight())
		{
			imageResized = a_bitmapImage;
		}
		else
		{
			// Resizing runs on the calling thread. Only the per-pixel masking moves to the worker
			// thread.
			imageResized = HImageUtil.resizeBitmap(a_bitmapImage, a_bitmapMaskImage.getWidth(), a_bitmapMaskImage.getHeight());
			if (imageResized == null)
				return false;
		}
		
		// 마스크 처리는 Thread로 처리하도록 한다.
		final Bitmap imageSource = imageResized;
		Thread threadMask = new Thread(new Runnable() {			
			@Override
			public void run() {
				Bitmap bitmapResult = HImageUtil.applyMaskToImage(imageSource, a_bitmapMaskImage);
				// onResult is called on the worker thread, not the UI thread, and may receive
				// null.
				a_listener.onResult(bitmapResult);
			}
		});
		threadMask.start();
		
		return true;
	}
	
	public interface ResultListener
	{
		// called with the result of 'applyMaskToImage' (may be null)
		public void onResult(Bitmap a_bitmapResult);
	}
}
