/*
 * Singleton that starts a photo pick from the camera or the album, optionally with a crop aspect
 * ratio, by storing the request in its fields and launching HPhotoPickerActivity with no
 * transition animation. Each public Pick* method first sets or clears the crop flag and ratio,
 * then a private helper null-checks the activity and listener, stores them with the source index,
 * and starts the activity. The select variants show a list dialog instead, and its click handler
 * calls back into the camera or album entry points. All state lives in the one shared instance, so
 * each new request overwrites the previous one.
 */
package com.fenbedor.Objects;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;

import com.fenbedor.Activity.HPhotoPickerActivity;
import com.fenbedor.Manager.HLogManager;
import com.fenbedor.Util.HUtil;

import java.util.ArrayList;

public class HPhotoPicker
{
	/**
	 * Callback set handed to every Pick* call; the picker only stores it and returns it from
	 * GetPhotoPickerListener.
	 */
	public static interface HPhotoPickerListener
	{
		public void onSelectedPhotoFromCamera(Bitmap a_bmpPhoto, boolean a_bCropped);
		public void onSelectedPhotoFromAlbum(Bitmap a_bmpPhoto, boolean a_bCropped, long a_lPhotoId);
		public void onSelectedPhotoFromPath(String a_strPhotoPath);
		public void onFailedLoadPhoto(int a_nErrorCode);
	}
	
	private static final String TAG = "HPhotoPicker";
	
	static HPhotoPicker m_sharedInstance = null;
	/**
	 * Creates the single instance lazily; the lock keeps two first callers from each building one.
	 */
	public static HPhotoPicker shared()
	{
		synchronized(HPhotoPicker.class)
		{
			if(m_sharedInstance==null)
				m_sharedInstance = new HPhotoPicker();
		}
		return m_sharedInstance;
	}

	private Activity m_activity = null;
	private Context m_context = null;
	/**
	 * Only the ApplyCrop variants set this to true, and the plain variants clear it; it decides
	 * whether the ratio fields below are used.
	 */
	private boolean m_bApplyCrop = false;
	// 0: 앨범, 1: 카메라
	private int m_nPhotoSourceIndex = 0;
	/**
	 * Crop ratio parts are at least 1 once stored; they are not reset when crop is turned off, so
	 * they keep the last ratio given.
	 */
	private int m_nPhotoCropRatioW = 1;
	private int m_nPhotoCropRatioH = 1;
	private HPhotoPickerListener m_listener = null;
	
	/**
	 * These accessors return whatever the most recent Pick* call stored in the shared instance.
	 */
	public int GetCropPhotoRatioWidth()
	{
		return m_nPhotoCropRatioW;
	}
	
	public int GetCropPhotoRatioHeight()
	{
		return m_nPhotoCropRatioH;
	}
	
	public boolean GetApplyCrop()
	{
		return m_bApplyCrop;
	}
	
	public int GetPhotoSourceIndex()
	{
		return m_nPhotoSourceIndex;
	}
	
	public HPhotoPickerListener GetPhotoPickerListener()
	{
		return m_listener;
	}
	
	/**
	 * Returns true as soon as the activity and listener are both non-null, even if starting the
	 * activity threw, because that failure is only logged; if either is null, nothing is stored
	 * and the result is false.
	 */
	private boolean onPickPhotoFromCamera(final Activity a_activity, final HPhotoPickerListener a_listener)
	{
		boolean bRet = false;
		
		if(a_activity!=null && a_listener!=null)
		{
			m_nPhotoSourceIndex = 1;
			m_activity = a_activity;
			m_context = a_activity;
			m_listener = a_listener;
			
			try
			{
				Intent intent = new Intent(a_activity, HPhotoPickerActivity.class);
				a_activity.startActivity(intent);
				// Passing zero for both animation resources turns off the enter and exit
				// transition.
				a_activity.overridePendingTransition(0, 0);
			}
			catch(Exception e)
			{
				HLogManager.shared().LogE(TAG, "HPhotoPickerActivity start error");
			}
			
			bRet = true;
		}
		
		return bRet;
	}
	
	private boolean onPickPhotoFromAlbum(final Activity a_activity, final HPhotoPickerListener a_listener)
	{
		boolean bRet = false;
		
		if(a_activity!=null && a_listener!=null)
		{
			m_nPhotoSourceIndex = 0;
			m_activity = a_activity;
			m_context = a_activity;
			m_listener = a_listener;
			
			try
			{
				Intent intent = new Intent(a_activity, HPhotoPickerActivity.class);
				a_activity.startActivity(intent);
				a_activity.overridePendingTransition(0, 0);
			}
			catch(Exception e)
			{
				HLogManager.shared().LogE(TAG, "HPhotoPickerActivity start error");
			}
			
			bRet = true;
		}
		
		return bRet;
	}
	
	public boolean PickPhotoFromCamera(final Activity a_activity, final HPhotoPickerListener a_listener)
	{
		m_bApplyCrop = false;
		return onPickPhotoFromCamera(a_activity, a_listener);
	}
	
	/**
	 * A ratio part below 1 returns false without touching any state; otherwise the ratio and crop
	 * flag are stored before the null check, so they stay set even if the helper then returns
	 * false. Example: 4 and 3 store a 4:3 crop and launch, while 0 and 3 return false.
	 */
	public boolean PickPhotoFromCameraApplyCrop(final Activity a_activity, final int a_nCropRatioWidth, final int a_nCropRatioHeight, final HPhotoPickerListener a_listener)
	{
		boolean bRet = false;
		
		if(a_nCropRatioWidth>=1 && a_nCropRatioHeight>=1)
		{
			m_bApplyCrop = true;
			m_nPhotoCropRatioW = a_nCropRatioWidth;
			m_nPhotoCropRatioH = a_nCropRatioHeight;
			bRet = onPickPhotoFromCamera(a_activity, a_listener);
		}
		
		return bRet;
	}
	
	public boolean PickPhotoFromAlbum(final Activity a_activity, final HPhotoPickerListener a_listener)
	{
		m_bApplyCrop = false;
		return onPickPhotoFromAlbum(a_activity, a_listener);
	}
	
	public boolean PickPhotoFromAlbumApplyCrop(final Activity a_activity, final int a_nCropRatioWidth, final int a_nCropRatioHeight, final HPhotoPickerListener a_listener)
	{
		boolean bRet = false;
		
		if(a_nCropRatioWidth>=1 && a_nCropRatioHeight>=1)
		{
			m_bApplyCrop = true;
			m_nPhotoCropRatioW = a_nCropRatioWidth;
			m_nPhotoCropRatioH = a_nCropRatioHeight;
			bRet = onPickPhotoFromAlbum(a_activity, a_listener);
		}
		
		return bRet;
	}

	/**
	 * Returns true once the dialog is shown for non-null arguments; the pick itself happens later,
	 * in the click handler, using whatever crop flag and ratio the fields hold at that time.
	 */
	private boolean onPickPhotoFromSelect(final Activity a_activity, final HPhotoPickerListener a_listener)
	{
		boolean bRet = false;
		
		if(a_activity!=null && a_listener!=null)
		{
			m_activity = a_activity;
			m_context = a_activity;
			m_listener = a_listener;

			// Order matters: item 0 leads to the camera, item 1 to the album, and item 2 only
			// closes the dialog.
			ArrayList<String> ltSourceList = new ArrayList<String>();
			ltSourceList.add("\u79fb\ub300\ucc13\ufffd\uc52a\u6fe1\ufffd \u73e5\u044a\uc07a");
			ltSourceList.add("\ufffd\ube3f\u8e30\ubdbf\ubfc9\ufffd\uaf4c \u5a9b\ufffd\ufffd\uc847\ufffd\uc0a4\u6e72\ufffd");
			ltSourceList.add("\u75cd\u2465\ub0fc");
			HUtil.ShowSimpleListDialog(m_context, "\ufffd\uc5ef\ufffd\uc830 \u8adb\u2478\ucfbf\ufffd\uc4e3 \ufffd\uaf51\ufffd\uae6e \ufffd\ube50\u4e8c\uc1f1\uaf6d\ufffd\uc282", -1, ltSourceList, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if(which==0)
					{
						// Going back through the public entry points re-applies the crop flag and
						// the stored ratio, which is still at least 1.
						if(m_bApplyCrop)
							PickPhotoFromCameraApplyCrop(m_activity, m_nPhotoCropRatioW, m_nPhotoCropRatioH, m_listener);
						else
							PickPhotoFromCamera(m_activity, m_listener);
					}
					else if(which==1)
					{
						if(m_bApplyCrop)
							PickPhotoFromAlbumApplyCrop(m_activity, m_nPhotoCropRatioW, m_nPhotoCropRatioH, m_listener);
						else
							PickPhotoFromAlbum(m_activity, m_listener);
					}
					
					// Runs for every item, including the third, so any choice dismisses the list.
					dialog.cancel();
				}
			});
			
			bRet = true;
		}
		
		return bRet;
	}
	
	/**
	 * English-label copy of the dialog above, with the same item order and click handling.
	 */
	private boolean onPickPhotoFromSelectEng(final Activity a_activity, final HPhotoPickerListener a_listener)
	{
		boolean bRet = false;
		
		if(a_activity!=null && a_listener!=null)
		{
			m_activity = a_activity;
			m_context = a_activity;
			m_listener = a_listener;

			ArrayList<String> ltSourceList = new ArrayList<String>();
			ltSourceList.add("From Camera");
			ltSourceList.add("From Album");
			ltSourceList.add("Cancel");
			HUtil.ShowSimpleListDialog(m_context, "Choose", -1, ltSourceList, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if(which==0)
					{
						if(m_bApplyCrop)
							PickPhotoFromCameraApplyCrop(m_activity, m_nPhotoCropRatioW, m_nPhotoCropRatioH, m_listener);
						else
							PickPhotoFromCamera(m_activity, m_listener);
					}
					else if(which==1)
					{
						if(m_bApplyCrop)
							PickPhotoFromAlbumApplyCrop(m_activity, m_nPhotoCropRatioW, m_nPhotoCropRatioH, m_listener);
						else
							PickPhotoFromAlbum(m_activity, m_listener);
					}
					
					dialog.cancel();
				}
			});
			
			bRet = true;
		}
		
		return bRet;
	}
	
	/**
	 * Clears crop before showing the dialog, so either choice opens an uncropped pick.
	 */
	public boolean PickPhotoFromSelect(final Activity a_activity, final HPhotoPickerListener a_listener)
	{
		m_bApplyCrop = false;
		return onPickPhotoFromSelect(a_activity, a_listener);
	}
	
	public boolean PickPhotoFromSelectApplyCrop(final Activity a_activity, final int a_nCropRatioWidth, final int a_nCropRatioHeight, final HPhotoPickerListener a_listener)
	{
		boolean bRet = false;
		
		if(a_nCropRatioWidth>=1 && a_nCropRatioHeight>=1)
		{
			m_bApplyCrop = true;
			m_nPhotoCropRatioW = a_nCropRatioWidth;
			m_nPhotoCropRatioH = a_nCropRatioHeight;
			bRet = onPickPhotoFromSelect(a_activity, a_listener);
		}
		
		return bRet;
	}
}
