/*
 * Bridges a Unity game to Android services through a lazily created singleton that holds the host
 * activity and an AppDataItem of shared device, user and view state. Init must run first, because
 * nearly every static Call method reads the stored context or activity. Each Call method posts its
 * work to the main thread through HProcManager.RunInMainThread and reports results back with
 * UnityPlayer.UnitySendMessage, mostly to the "NativeManager" object, as plain strings or small
 * XML snippets. Failures are mostly caught and dropped, so a failing request usually produces no
 * reply at all.
 */
package com.common.appdata;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.common.ad.HAdProcManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.fenbedor.Dialog.HLoadingDialog;
import com.fenbedor.Manager.HProcManager;
import com.fenbedor.Objects.HPhotoPicker;
import com.fenbedor.Objects.HString;
import com.fenbedor.Objects.HToast;
import com.fenbedor.R;
import com.fenbedor.Util.HImageUtil;
import com.fenbedor.Util.HUtil;
import com.igaworks.adpopcorn.IgawAdpopcorn;
import com.bralarel.delivery.UnityPlayerActivity;
import com.bralarel.delivery.ViewAndroidMain;
import com.nextapps.naswall.NASWall;
import com.tnkfactory.ad.TnkSession;
import com.unity3d.player.UnityPlayer;

import java.io.File;

/**
 * Process-wide holder of the main activity, its context and one AppDataItem, reached through
 * shared() by the static bridge methods.
 */
public class AppDataManager
{
	/**
	 * Created on the first shared() call and kept for the life of the process.
	 */
	static AppDataManager				m_sharedInstance			= null;
	static boolean						m_bStarted					= false;

	/**
	 * Stays null until Init runs; every task that calls getActivity() depends on it.
	 */
	private Activity					m_activity					= null;
	/**
	 * Holds the same object as m_activity, exposed as a Context for toasts, dialogs, preferences
	 * and system services.
	 */
	private Context						m_context					= null;
	/**
	 * Created lazily by GetDataItem, so all callers share one instance.
	 */
	private AppDataItem					m_itemData					= null;

	/**
	 * The creation check runs under the class lock so concurrent first calls still build only one
	 * instance; later calls return the cached reference.
	 */
	public static AppDataManager shared() 
	{
		synchronized (AppDataManager.class) 
		{
			if ( m_sharedInstance == null ) m_sharedInstance = new AppDataManager();
		}
		return m_sharedInstance;
	}



	// --------------------------------------------------------------------------------------------------------------------- //
	// Init
	// --------------------------------------------------------------------------------------------------------------------- //
	
	public void Init( Activity a_activityMain )
	{
		// Activity and context both point at the passed activity; calling Init again replaces them
		// for all later tasks.
		m_activity = a_activityMain;
		m_context  = a_activityMain;
	}
	
	public Context getContext()
	{
		return m_context;
	}
	
	public Activity getActivity()
	{
		return m_activity;
	}

	
	/**
	 * Builds the item on first use and returns that same object on every later call, so fields
	 * written by one caller are seen by all others.
	 */
	public AppDataItem GetDataItem()
	{
		if ( m_itemData == null ) m_itemData = new AppDataItem();
		return m_itemData;
	}
	
	/**
	 * Shared mutable state: screen scaling, push and login identifiers, the load flag and
	 * references to the running Unity player, activity and main view.
	 */
	public class AppDataItem
	{
		// 디바이스 관련 데이터 
		public int							nBasisScreenWidth			= 450;
		/**
		 * The basis size defaults to 450 by 800, and every scale factor starts at 1.0.
		 */
		public int							nBasisScreenHeight			= 800;
		public float						fScaleSizeX					= 1.0f;
		public float						fScaleSizeY					= 1.0f;
		public float						fScaleSizeCenter			= 1.0f;
		
		// 디바이스 사이즈
		public int							nScreenWidth				= 0;
		public int							nScreenHeight				= 0;
		
		// 푸시 디바이스 키값 
		public String						strPushDeviceID 			= "";
		
		// 접속 데이터
		public int							nType						= 0;
		public String						strUserID					= "";
		public String						strDeviceID					= "";
		public String						strDeviceIDMD5				= "";
		
		// Flags
		public boolean						bGameLoadedComplete			= false;
		
		// MainActivity
		public UnityPlayer					unityPlayer					= null;
		public UnityPlayerActivity			unityMainActivity			= null;
		public ViewAndroidMain				viewAndroidMain				= null;
		public HLoadingDialog				dialogLoading				= null;
		
		/**
		 * Only sets nType to 0, the value its initializer already gives.
		 */
		public AppDataItem()
		{
			nType = 0;
		}
		
		/**
		 * Releases the main view and clears the reference, so later checks such as
		 * CallBackButtonInMain find null and skip it.
		 */
		public void OnDestroy()
		{
			if( viewAndroidMain != null )
			{
				viewAndroidMain.onDestroy();
				viewAndroidMain = null;
			}
		}
		
	}
	
	
	// --------------------------------------------------------------------------------------------------------------------- //
	// UnityCallback Messages Proc
	// --------------------------------------------------------------------------------------------------------------------- //

	// 게임 로딩 완료 시 기본 정보 전달
	public static void CallGameLoadComplete()
	{
		// Each call queues its own main-thread task, so Unity receives three separate replies:
		// capture directory, app version and free disk space.
		CallGetCaptureDirPath();
		CallGetAppVersion();
		CallGetDiskFreeSpace();
	}
	
	// 치트체크
	public static void CallCheckCheat()
	{
		HProcManager.shared().RunInMainThread( new HProcManager.MainThreadProc()
		{
			@Override
			public void onMainThreadProc()
			{
			}
		});
	}

	
	// 토스트
	public static void CallToast( final String a_strArg )
	{
		HProcManager.shared().RunInMainThread( new HProcManager.MainThreadProc()
		{
			@Override
			public void onMainThreadProc()
			{
				// HToast.Init runs before each show so the toast uses the current stored context.
				Context contextMain = AppDataManager.shared().getContext();
				HToast.Init( contextMain );
				HToast.ShowToastLong( a_strArg );
			}
		});
	}

	// 확인창 
	public static void CallSimpleAlert( final String a_strArg )
	{
		// A plain Runnable is passed here instead of a MainThreadProc; both forms go through
		// RunInMainThread.
		HProcManager.shared().RunInMainThread( new Runnable()
		{
			@Override
			public void run()
			{
				HUtil.ShowSimpleAlert( AppDataManager.shared().getContext(), a_strArg );
			}
		});
	}
	
	// Y/N 선택창 
	public static void CallYesNoAlert( String a_strArg )
	{
		// The argument is split on backquotes into five fields: receiver object, method name,
		// positive button label, negative button label, message. An empty argument or fewer than
		// five fields drops the request without showing anything.
		final String[] arrParsed = new HString( a_strArg ).ParsingString( "`" );
		if( arrParsed == null || arrParsed.length < 5 ) return;
	
		HProcManager.shared().RunInMainThread( new HProcManager.MainThreadProc()
		{
			@Override
			public void onMainThreadProc()
			{
				Context contextMain = AppDataManager.shared().getContext();
				AlertDialog.Builder alert = new AlertDialog.Builder( contextMain );
				alert.setTitle( "\ufffd\ube23\u7531\ufffd" );
				alert.setMessage( arrParsed[4] );
				// Fields 0 and 1 name the Unity receiver and method; the positive button sends "1"
				// and the negative sends "0".
				alert.setPositiveButton( arrParsed[2], new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick( DialogInterface dialog, int which )
					{
						try { UnityPlayer.UnitySendMessage( arrParsed[0], arrParsed[1], "1" );	} 
						catch( Exception e ) {}
					}
				});
				alert.setNegativeButton( arrParsed[3], new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick( DialogInterface dialog, int which )
					{
						try { UnityPlayer.UnitySendMessage( arrParsed[0], arrParsed[1], "0" );	} 
						catch( Exception e ) {}
					}
				});
				// The dialog cannot be dismissed with back or an outside touch, so it closes only
				// through one of the two buttons and Unity gets an answer.
				alert.setCancelable( false );
				alert.show();
			}
		});
	}
	
	// 뒤로가기
	public static void CallBackButtonInMain()
	{
		HProcManager.shared().RunInMainThread( new Runnable()
		{
			@Override
			public void run()
			{
				// Does nothing if the main view is missing or was cleared by OnDestroy.
				if( shared().GetDataItem().viewAndroidMain != null )
				{
					shared().GetDataItem().viewAndroidMain.onProcessBackEvent();
				}
			}
		});
	}
	
	public static void CallKakaoLogin()
	{
		HProcManager.shared().RunInMainThread( new Runnable()
		{
			@Override
			public void run()
			{
				shared().GetDataItem();
			}
		});
	}
	
	public static void CallKakaoLink( final String a_strArg )
	{		
	}
	
	// 카카오스토리 링크
	public static void CallKakaoStory( final String a_strArg )	
	{
		HProcManager.shared().RunInMainThread( new Runnable()
		{
			@Override
			public void run()
			{
				HString strArg = new HString( a_strArg );
				Context contextMain = AppDataManager.shared().getContext();

				// The argument is read as XML; the Message value serves as both text arguments,
				// and the app name resource is the title.
				String strText = strArg.ParsingXml( "Message" ).ToString();
				String strImageURL = strArg.ParsingXml( "ImageURL" ).ToString();
				
				try
				{
					HUtil.SendStoryLink( AppDataManager.shared().getActivity(), contextMain.getString(R.string.app_name), strText, strText, strImageURL );
				}
				catch ( Exception e )
				{
				}
			}
		} );
	}

	// 갤러리Refresh
	public static void CallMediaScanFile( final String a_strArg )
	{
		// A null or empty path returns at once and posts nothing.
		if( a_strArg == null || a_strArg.length() < 1 ) return;
		
		HProcManager.shared().RunInMainThread( new Runnable()
		{
			@Override
			public void run()
			{
				Context contextMain = AppDataManager.shared().getContext();
				contextMain.sendBroadcast( new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse( "file://" + a_strArg ) ) );
			}
		} );
	}
	
	public static void CallSetPushEnable( final String a_strArg )
	{
		HProcManager.shared().RunInMainThread( new Runnable()
		{
			@Override
			public void run()
			{
				Context contextMain = AppDataManager.shared().getContext();
				// The flag is saved under PUSH_ENABLE first, and CallGetPushInfo then re-reads it,
				// so the reply carries the value just stored.
				HUtil.SaveAppData( contextMain, "PUSH_ENABLE", a_strArg );
				
				CallGetPushInfo();
			}
		});
	}
	
	public static void CallGetPushInfo()
	{
		HProcManager.shared().RunInMainThread( new Runnable()
		{
			@Override
			public void run()
			{
				Context contextMain = AppDataManager.shared().getContext();
				AppDataItem appData = AppDataManager.shared().GetDataItem();
				// If PUSH_ENABLE was never saved, it reads as "Y".
				String strPushEnable = HUtil.LoadAppData( contextMain, "PUSH_ENABLE", "Y" );
				// Values are inserted into the XML as given, e.g.
				// "<root><enable>Y</enable><key>abc</key><uuid>d41d...</uuid></root>".
				String strData = "<root><enable>" + strPushEnable + "</enable><key>" + appData.strPushDeviceID + "</key><uuid>" + appData.strDeviceIDMD5 + "</uuid></root>";
				
				try { UnityPlayer.UnitySendMessage( "NativeManager", "OnPushInfo", strData ); } 
				catch (Exception e) {}
			}
		});
	}
	
	
	
	/**
	 * Sends the directory from HUtil.GetHomeDirectory to NativeManager.OnHomeDirPath.
	 */
	public static void CallGetHomeDirPath()
	{
		HProcManager.shared().RunInMainThread( new Runnable()
		{
			@Override
			public void run()
			{
				Context contextMain = AppDataManager.shared().getContext();
				String strDirPath = HUtil.GetHomeDirectory( contextMain );
				try { UnityPlayer.UnitySendMessage( "NativeManager", "OnHomeDirPath", strDirPath ); } 
				catch (Exception e) {}
			}
		});
	}
	
	/**
	 * Asks HUtil for the capture directory under the name "2Cats" and sends the path to
	 * NativeManager.OnCaptureDirPath.
	 */
	public static void CallGetCaptureDirPath()
	{
		HProcManager.shared().RunInMainThread( new Runnable()
		{
			@Override
			public void run()
			{
				String strDirPath = HUtil.GetCaptureDirectory( AppDataManager.shared().getContext(), "2Cats" );
				try { UnityPlayer.UnitySendMessage( "NativeManager", "OnCaptureDirPath", strDirPath ); } 
				catch (Exception e) {}
			}
		});
	}
	
	public static void CallGetAppVersion()
	{
		HProcManager.shared().RunInMainThread( new Runnable()
		{
			@Override
			public void run()
			{
				Context contextMain = AppDataManager.shared().getContext();
				// Stays empty if the package lookup throws, so Unity then receives "" for the
				// version.
				String strAppVersion = "";
				
				try
				{
					PackageInfo pi = contextMain.getPackageManager().getPackageInfo( contextMain.getPackageName(), 0 );
					strAppVersion = pi.versionName;
				}
				catch( Exception e ) {}
				
				try { UnityPlayer.UnitySendMessage( "NativeManager", "OnAppVersion", strAppVersion ); } 
				catch (Exception e) {}
			}
		});
	}
	
	
	

	public static void CallGetDiskFreeSpace()
	{
		HProcManager.shared().RunInMainThread( new Runnable()
		{
			@SuppressLint("NewApi")
			@Override
			public void run()
			{
				// Measures the internal data partition, not external storage.
				File path = Environment.getDataDirectory();
				StatFs stat = new StatFs( path.getPath() );
				long nBlockSize = 0;
				long nAvailableBlocks = 0;
				
				try
				{
					// The long getters exist only from API 18; older devices use the int getters,
					// whose values are widened to long here.
					if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 )
					{
						nBlockSize = stat.getBlockSizeLong();
						nAvailableBlocks = stat.getAvailableBlocksLong();
					}
					else
					{
						nBlockSize = stat.getBlockSize();
						nAvailableBlocks = stat.getAvailableBlocks();
					}					
				}
				catch( Exception e ) {}
				
				try
				{
					// Free bytes are block size times available blocks, both long, e.g. 4096 *
					// 250000 = 1024000000; if the stat calls threw, both stay 0 and "0" is sent.
					String strParam = HString.ToLtoA( nBlockSize * nAvailableBlocks );
					UnityPlayer.UnitySendMessage( "NativeManager", "OnDiskFreeSpace", strParam );
				} 
				catch (Exception e) {}
			}
		});
	}
	
	public static void CallSetClipboardText( final String a_strArg )
	{		
		HProcManager.shared().RunInMainThread( new Runnable()
		{
			@SuppressLint("NewApi")
			@Override
			public void run()
			{
				HString strArg = new HString( a_strArg );
				
				// The argument is XML with Text, Label and Toast values; Label becomes the
				// ClipData label.
				String strCopyText = strArg.ParsingXml( "Text" ).ToString();
				String strLabel = strArg.ParsingXml( "Label" ).ToString();
				String strToastMessage = strArg.ParsingXml( "Toast" ).ToString();
				
				// An empty Text leaves the clipboard untouched and shows no toast.
				if( strCopyText.length() > 0 )
				{
					Context contextMain = AppDataManager.shared().getContext();
					
					try
					{
						ClipboardManager clipboardManager = (ClipboardManager)contextMain.getSystemService( Context.CLIPBOARD_SERVICE );
						ClipData clipData = ClipData.newPlainText(strLabel, strCopyText);
				        clipboardManager.setPrimaryClip( clipData );
				        
				        HToast.Init( contextMain );
						// An empty Toast value falls back to the built-in message.
						if( strToastMessage.length() <= 0 ) strToastMessage = "\ufffd\uaca2\u7531\uc388\ub0ab\ufffd\ubc76\ufffd\ubfc9  \u8e42\ub4ed\uad97\ufffd\ub9ba\ufffd\ubfc0\ufffd\ub4bf\ufffd\ub572\ufffd\ub58e.";
						HToast.ShowToastLong( strToastMessage );
						
					}
					catch ( Exception e )
					{
					}
				}
			}
		});
	}
	
	/**
	 * Each of the three reward checks has its own try block, so one failing check does not skip
	 * the others.
	 */
	public static void CallCheckFreeChargeReward()
	{
		HProcManager.shared().RunInMainThread( new Runnable()
		{
			@Override
			public void run()
			{
				try { HAdProcManager.shared().AdpopcornRewardCheck(); } 
				catch (Exception e){}
				
				try { HAdProcManager.shared().NASRewardCheck(); } 
				catch (Exception e){}
				
				try { HAdProcManager.shared().TNKRewardCheck(); } 
				catch (Exception e){}
			}
		});
	}
	
	public static void CallUserLogin( final String a_strArg )
	{
		HProcManager.shared().RunInMainThread( new HProcManager.MainThreadProc()
		{
			@Override
			public void onMainThreadProc()
			{
				try
				{
					AppDataItem appData = AppDataManager.shared().GetDataItem();
					// The user ID is stored before the reward checks run, which queue a further
					// main-thread task.
					appData.strUserID = a_strArg;
					CallCheckFreeChargeReward();
				}
				catch( Exception e ) {}
			}
		});
	}
	
	public static void CallAdPOPcorn()
	{
		HProcManager.shared().RunInMainThread( new HProcManager.MainThreadProc()
		{
			@Override
			public void onMainThreadProc()
			{
				try
				{
					Context contextMain = AppDataManager.shared().getContext();
					IgawAdpopcorn.openOfferWall( contextMain );
				}
				catch( Exception e ) {}
			}
		});
	}
	
	public static void CallNAS()
	{
		HProcManager.shared().RunInMainThread( new HProcManager.MainThreadProc()
		{
			@Override
			public void onMainThreadProc()
			{
				try
				{
					AppDataItem appData = AppDataManager.shared().GetDataItem();
					// Opens NASWall on the Unity activity with the MD5 device ID; a null activity
					// or other failure is swallowed.
					NASWall.open( appData.unityMainActivity, appData.strDeviceIDMD5 );
				}
				catch( Exception e ) {}
			}
		});
	}
	
	public static void CallTNK()
	{
		HProcManager.shared().RunInMainThread( new HProcManager.MainThreadProc()
		{
			@Override
			public void onMainThreadProc()
			{
				try
				{
					AppDataItem appData = AppDataManager.shared().GetDataItem();
					Context contextMain = AppDataManager.shared().getContext();
					
					// The user name is set to the MD5 device ID before the ad list opens.
					TnkSession.setUserName( contextMain, appData.strDeviceIDMD5 );
					TnkSession.showAdList( contextMain );
				}
				catch( Exception e ) {}
			}
		});
	}
	
	public static void CallTapjoy()
	{
		
	}
	
	
	
	
	
	
	public static void CallShowAdBanner()
	{
	}
	
	
	public static void CallHideAdBanner()
	{
	}
	
	public static void CallSetBannerPriority( final String a_strArg )
	{
	}
	
	public static void CallSetBannerKey( final String a_strArg )
	{
	}
	
	public static void CallCheckIabInventory()
	{
		HProcManager.shared().RunInMainThread( new HProcManager.MainThreadProc()
		{
			@Override
			public void onMainThreadProc()
			{
				try
				{
					// If viewAndroidMain is null, the resulting exception is caught and the
					// request silently does nothing; the same holds for the purchase and Google
					// account calls below.
					AppDataItem appDataItem = AppDataManager.shared().GetDataItem();
					appDataItem.viewAndroidMain.CheckIabInventory();
				}
				catch( Exception e ){}
			}
		});
	}
	
	public static void CallBuyItemIAB( final String a_strArg )
	{
		HProcManager.shared().RunInMainThread( new HProcManager.MainThreadProc()
		{
			@Override
			public void onMainThreadProc()
			{
				try
				{
					AppDataItem appDataItem = AppDataManager.shared().GetDataItem();
					appDataItem.viewAndroidMain.BuyItem( a_strArg );
				}
				catch( Exception e ){}
			}
		});
	}
	
	public static void CallGoogleLogin()
	{
		HProcManager.shared().RunInMainThread( new HProcManager.MainThreadProc()
		{
			@Override
			public void onMainThreadProc()
			{
				try
				{
					AppDataItem appDataItem = AppDataManager.shared().GetDataItem();
					appDataItem.viewAndroidMain.TryGooglePlusLogin();
				}
				catch( Exception e ){}
			}
		});
	}
	
	public static void CallGoogleLogout()
	{
		HProcManager.shared().RunInMainThread( new HProcManager.MainThreadProc()
		{
			@Override
			public void onMainThreadProc()
			{
				try
				{
					AppDataItem appDataItem = AppDataManager.shared().GetDataItem();
					appDataItem.viewAndroidMain.TryGooglePlusLogout();
				}
				catch( Exception e ){}
			}
		});
	}
	
	public static void CallGoogleWithdraw()
	{
		HProcManager.shared().RunInMainThread( new HProcManager.MainThreadProc()
		{
			@Override
			public void onMainThreadProc()
			{
				try
				{
					AppDataItem appDataItem = AppDataManager.shared().GetDataItem();
					appDataItem.viewAndroidMain.TryGooglePlusWithdraw();
				}
				catch( Exception e ){}
			}
		});
	}
	
	public static void CallSelectImage( String a_strData )
	{
		// Reads the w, h, cx and cy values from the XML argument; w and h cap the returned image
		// size, and cx and cy request a crop.
		final int nWidth = HString.ParsingXml( a_strData, "w" ).ToAtoi();
		final int nHeight = HString.ParsingXml( a_strData, "h" ).ToAtoi();
		int nCropX = HString.ParsingXml( a_strData, "cx" ).ToAtoi();
		int nCropY = HString.ParsingXml( a_strData, "cy" ).ToAtoi();
		
		Activity activityParent = AppDataManager.shared().GetDataItem().unityMainActivity;
		
		HPhotoPicker.HPhotoPickerListener listener = new HPhotoPicker.HPhotoPickerListener()
		{
			@Override
			public void onSelectedPhotoFromPath( String a_strFilePath )
			{
			}
			
			@Override
			public void onSelectedPhotoFromCamera( Bitmap a_bitmapSelected, boolean a_bAppliedCrop )
			{
			}
			
			@Override
			public void onSelectedPhotoFromAlbum( Bitmap a_bitmapSelected, boolean a_bAppliedCrop, long a_nSelectedFileSize )
			{
				try
				{
					Context contextMain = AppDataManager.shared().getContext();
					// The temporary file is named by the current time in milliseconds inside the
					// app cache directory, so each pick gets its own file.
					final String strTmpImagePath = contextMain.getCacheDir().getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
					
					int nResizeWidth = 0;
					int nResizeHeight = 0;
					
					float fScaleX = 1.0f;
					float fScaleY = 1.0f;
					
					// A scale above 1.0 is set only on an axis that has a positive limit and
					// exceeds it; a limit of 0 leaves that axis unconstrained.
					if( nWidth > 0 && a_bitmapSelected.getWidth() > nWidth  ) fScaleX = (float)a_bitmapSelected.getWidth() / nWidth;
					if( nHeight > 0 && a_bitmapSelected.getHeight() > nHeight ) fScaleY = (float)a_bitmapSelected.getHeight() / nHeight;
					
					float fScale = 0.0f;
					// The larger ratio wins so both sides fit their limits with the aspect ratio
					// kept; e.g. 1200x900 with w=600, h=600 gives 2.0 and 1.5, so the scale 2.0
					// yields 600x450.
					if( fScaleX > fScaleY ) fScale = fScaleX;
					else fScale = fScaleY;
					
					// A scale of exactly 1.0 means no limit was exceeded, so the resize sizes stay
					// 0 and the original bitmap is saved.
					if( fScale != 1.0f )
					{
						nResizeWidth = (int)( a_bitmapSelected.getWidth() / fScale );
						nResizeHeight = (int)( a_bitmapSelected.getHeight() / fScale );
					}
					
					Bitmap imageResized = a_bitmapSelected;
					
					if( nResizeWidth > 0 && nResizeHeight > 0 )
						imageResized = HImageUtil.resizeBitmap( a_bitmapSelected, nResizeWidth, nResizeHeight );
					
					// When saving fails, a toast is queued and the method returns without telling
					// Unity.
					if( HImageUtil.SaveBitmapToFilePath( imageResized, strTmpImagePath ) == false )
					{
						HProcManager.shared().RunInMainThread( new Runnable()
						{
							@Override
							public void run()
							{
								Context contextMain = AppDataManager.shared().getContext();
								HToast.Init( contextMain );
								HToast.ShowToastLong( "\ufffd\ub646\ufffd\uc52a \u907a\ub348\uc72d\ufffd\uc0a4\u6e72\uacd7\ubfc9 \ufffd\ub58e\ufffd\ub663\ufffd\ube2f\ufffd\ufffd\ufffd\ub4bf\ufffd\ub572\ufffd\ub58e." );
							}
						});
						return;
					}
					
					HProcManager.shared().RunInMainThread( new Runnable()
					{
						@Override
						public void run()
						{
							// On success Unity receives the path wrapped as "<p>path</p>" in
							// NativeManager.OnSelectImage.
							String strParam = "<p>" + strTmpImagePath + "</p>";
							UnityPlayer.UnitySendMessage( "NativeManager", "OnSelectImage", strParam );
						}
					});
				}
				catch( Exception e ){}
			}
			
			@Override
			public void onFailedLoadPhoto( int a_nErrorCode )
			{
				HProcManager.shared().RunInMainThread( new Runnable()
				{
					@Override
					public void run()
					{
						Context contextMain = AppDataManager.shared().getContext();
						HToast.Init( contextMain );
						HToast.ShowToastLong( "\ufffd\ub646\ufffd\uc52a \u907a\ub348\uc72d\ufffd\uc0a4\u6e72\uacd7\ubfc9 \ufffd\ub58e\ufffd\ub663\ufffd\ube2f\ufffd\ufffd\ufffd\ub4bf\ufffd\ub572\ufffd\ub58e." );
					}
				});
			}
		};
		
		// Cropping is used only when both cx and cy are positive; otherwise the album picker runs
		// without a crop.
		if( nCropX > 0 && nCropY > 0 )
			HPhotoPicker.shared().PickPhotoFromAlbumApplyCrop( activityParent, nCropX, nCropY , listener );
		else
			HPhotoPicker.shared().PickPhotoFromAlbum( activityParent, listener );
	}
	
	
	/**
	 * Returns the ID from HUtil unless it is null or shorter than five characters, in which case
	 * the advertising ID is tried.
	 */
	public static String GetDeviceID()
	{
		Context contextMain = AppDataManager.shared().getContext();
		String strDeviceID = HUtil.GetDeviceID( contextMain );
		if ( strDeviceID == null || strDeviceID.length() < 5 )
		{
			AdvertisingIdClient.Info adInfo = null;
			// Any exception leaves adInfo null, so the HUtil value, possibly null, is returned
			// unchanged.
			try { adInfo = AdvertisingIdClient.getAdvertisingIdInfo( contextMain ); } 
			catch (Exception e) {}
			
			if ( adInfo != null ) strDeviceID = adInfo.getId();
		}
		return strDeviceID;
	}
}
