/*
 * A RelativeLayout overlaid on the Unity player that links native services to the game. It handles
 * Google Plus login through GLoginManager, in-app billing through IABManager, and the ad manager's
 * lifecycle. Every result reaches Unity as a UnitySendMessage to "NativeManager" with a short
 * tagged string such as "<rc>1</rc>". The constructor inflates the layout, computes screen scaling
 * into the shared data item, passes a launch referral code to Unity, and sets up login and ads.
 * Billing starts lazily, only when BuyItem or CheckIabInventory is called before initialisation
 * has succeeded.
 */
package com.bralarel.delivery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.billing.util.IabResult;
import com.android.billing.util.Purchase;
import com.common.ad.HAdProcManager;
import com.common.appdata.AppDataManager;
import com.common.appdata.GLoginManager;
import com.common.appdata.IABManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.model.people.Person;
import com.fenbedor.Manager.HProcManager;
import com.igaworks.IgawCommon;
import com.unity3d.player.UnityPlayer;

public class ViewAndroidMain extends RelativeLayout
{

	/******************************************************************************
	 *
	 * 	멤버 변수
	 *
	 ******************************************************************************/
	private static final String TAG = "ViewAndroidMain"; //view Tag
	


	
    /******************************************************************************
     *
     * visible enums value
     *
     ******************************************************************************/
	private static final int VIEW_SUB_VIEW_MAIN					= 0;

	
	/**
	 * Static, so it reflects any instance: the constructor sets it to true and onDestroy sets it
	 * back to false.
	 */
	public static boolean APP_RUNNING = false;


	// Activity Variable
    private Activity m_activity = null;
    private Context m_context = null;
    private LayoutInflater m_inflater = null;
    private AppDataManager.AppDataItem m_appData = null;

    /**
     * VIEW_SUB_VIEW_MAIN is the only value ever assigned, and updateView does no work for it.
     */
    private int m_nSelectedSubView = VIEW_SUB_VIEW_MAIN;
    
	/************************************************************
	 * 
	 * 표준 안드로이드 함수
	 * 
	 ************************************************************/

	/* 생성자 */
	public ViewAndroidMain( Activity a_cActivity )
    {
    	super( a_cActivity );
    	
    	APP_RUNNING = true;
    	
    	m_activity = a_cActivity;
    	m_context = a_cActivity;
    	
		m_appData = AppDataManager.shared().GetDataItem();
    	
        m_inflater = (LayoutInflater)m_context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // Inflating with attachToRoot true makes the layout's children children of this view,
        // which is why findViewById on this view finds layoutActivity.
        m_inflater.inflate( R.layout.view_android_main, this, true );
        m_layoutActivity = (FrameLayout)findViewById( R.id.layoutActivity );

        // Order matters: initLayout and initValue read m_appData and m_activity, both assigned
        // above.
        initRIDs();
        initLayout();
        initValue();
        initView();
        
        InitGooglePlusLogin();
		HAdProcManager.shared().Init( m_activity );
    }

	@Override
	public void destroyDrawingCache() 
	{
		super.destroyDrawingCache();
	}	
	
	/**
	 * View들을 release해주는 기능을 모아놓은 메서드.
	 */
	public void releaseView()
	{
     	// After this the activity, context and data item are null, so methods that read them, such
     	// as initLayout, initValue or InitIAB, must not be called on this instance again.
     	setVisibility(View.GONE);
     	
     	m_activity = null;
     	m_context = null;
     	m_inflater = null;
     	m_appData = null;
	}

    /************************************************************
    *
    * 표준 UI 컨트롤 선언, 초기화, 값 입력
    *
    ************************************************************/


	/*******************************************************
	 * UI 객체 변수 선언
	 *******************************************************/
	FrameLayout m_layoutActivity;
	/**
	 * Returns the same FrameLayout as getContentView.
	 */
	public FrameLayout getUnityView()
	{
		return m_layoutActivity;

	}

	/*******************************************************
	 * UI 객체 초기화
	 *******************************************************/

	private void initLayout()
	{
    	// 디바이스의 현재 사이즈에 맞게 스케일 사이즈 새로운 화면의 layout 사이즈 계산
		if( m_appData.nScreenWidth < 1 )
		{
			// Runs only while nScreenWidth is below 1, so the sizes and scales are computed once
			// per data item. Each scale is the screen size divided by the basis size, and the
			// centre scale is the smaller of the two. For example, a 1080x1800 screen on a
			// 720x1280 basis gives X 1.5, Y 1.40625 and centre 1.40625.
			WindowManager wm = (WindowManager)m_activity.getSystemService(Context.WINDOW_SERVICE);
			Display currentDisplay = wm.getDefaultDisplay();

			m_appData.nScreenWidth = currentDisplay.getWidth();
			m_appData.nScreenHeight = currentDisplay.getHeight();


			// Scale 사이즈 계산
			m_appData.fScaleSizeX = currentDisplay.getWidth() / (float)m_appData.nBasisScreenWidth;
			m_appData.fScaleSizeY = currentDisplay.getHeight() / (float)m_appData.nBasisScreenHeight;
			m_appData.fScaleSizeCenter = m_appData.fScaleSizeX < m_appData.fScaleSizeY ? m_appData.fScaleSizeX : m_appData.fScaleSizeY;
		}
	}

	public FrameLayout getContentView() {
		return m_layoutActivity;
	}

	private void initRIDs()
    {
    }
	

   	// 전달받은 외부 데이터 적용
    public void initValue()
    {
    	// Reads the launching intent's data URI. A recfrom query parameter is passed unchanged to
    	// Unity's OnRecCode, so "recfrom=abc" sends "abc"; nothing is sent when the URI or
    	// parameter is absent.
    	Intent i = m_activity.getIntent();
    	Uri uri = i.getData();
    	
    	if (uri != null)
    	{
    		String rec_from = uri.getQueryParameter("recfrom");
    		
    		if (rec_from != null)
    		{
    			UnityPlayer.UnitySendMessage( "NativeManager", "OnRecCode", rec_from );
    		}
    	}
    }

    /*******************************************************
     * RelativeLayout 하위 객체 및 하위 컨테이너 View 초기화
     *******************************************************/
    public void initView()
    {
    	m_nSelectedSubView = VIEW_SUB_VIEW_MAIN;
    	updateView();
    }	

    // Sub Page 변경에 따른 갱신
    public void updateView()
    {
    	// The main case falls through to default, so no sub-view changes for any value.
    	switch( m_nSelectedSubView )
    	{
    	
    	case VIEW_SUB_VIEW_MAIN:
    		
    	default:
    		break;
    	}
    }

    /**
     * Always returns true after notifying the ad manager that the main activity is finishing.
     */
    public boolean onProcessBackEvent()
    {
    	 
    	HAdProcManager.shared().OnFinishMainActivity();
        
    	return true;
    }



    /************************************************************
    *
    * 표준 생명주기 관련 함수
    * 
    ************************************************************/
	public void onCreate()
    {
        IgawCommon.autoSessionTracking( m_activity.getApplication() );
    }
	
	public void onPause()
    {
		HAdProcManager.shared().OnPause();
    }
	
	public void onStart()
    {
		// The login manager is created in the constructor, so it is null only if that setup did
		// not run.
		if( m_gloginManager != null )
		{
			m_gloginManager.onStart();
		}
		
		HAdProcManager.shared().OnStart();
    }

	public void onStop()
	{
		if( m_gloginManager != null )
		{
			m_gloginManager.onStop();
		}
		
		HAdProcManager.shared().OnStop();
	}

    public void onResume()
    {
    	try 
        {
    		// Exceptions from the ad manager's resume are swallowed so the activity's onResume
    		// continues.
    		HAdProcManager.shared().OnResume( m_activity );
        }
        catch (Exception e) 
        {
        }
    }

    public void onDestroy()
    {
    	// Releases the billing manager and the ad manager, then marks the app as no longer
    	// running.
    	if( m_iabManager != null )
    	{
    		m_iabManager.OnDestroy();
    		m_iabManager = null;
    	}
    	
    	HAdProcManager.shared().OnDestroy();
    	
    	
    	APP_RUNNING = false;
    }

    
    /**
     * The login manager gets the first chance, then the billing manager, and the first to claim
     * the result ends the method. The method returns true in every case, including after an
     * exception, so its result does not show whether anyone handled the data.
     */
    public boolean onActivityResult_2( int requestCode, int resultCode, Intent data ) 
    {
        try 
        {
        	if( m_gloginManager != null && m_gloginManager.onActivityResult( requestCode, resultCode, data ) == true )
            	return true;
        	
        	if( m_iabManager != null && m_iabManager.onActivityResult( requestCode, resultCode, data ) == true )
        		return true;
        	
        	
        }
        catch (Exception e) 
        {
        	
        }
        
        
        return true;
    }    
    
	/*****************************************************************************
    *
    * ***************** Google Plus Login
    *
    ******************************************************************************/
	public GLoginManager m_gloginManager = null;
	public void InitGooglePlusLogin()
    {
		// Returns early if a login manager already exists, so repeated calls keep the first
		// manager and its listener.
		if( m_gloginManager != null )
			return;
		
    	m_gloginManager = new GLoginManager();
    	m_gloginManager.Init( m_activity, new GLoginManager.GLoginManagerListener()
    	{
			
			@Override
			public void OnConnectionFailed(ConnectionResult result)
			{
				// A failure reads "<rc>0</rc><err>...</err>", with the error text left empty when
				// result is null.
				String strParam = "<rc>0</rc><err>";
				strParam += (result == null) ? "" : result.toString();
				strParam += "</err>";
		    	UnityPlayer.UnitySendMessage( "NativeManager", "OnGoogleLoginResult", strParam );
			}
			
			@Override
			public void OnConnected(String a_strUserID, String a_strUserEmail,
					Person a_person)
			{
				// A success reads "<rc>1</rc><uid>...</uid><email>...</email>" and is sent under
				// the same OnGoogleLoginResult name as failures.
				String strParam = "<rc>1</rc>";
				strParam += "<uid>"+a_strUserID+"</uid>";
				strParam += "<email>"+a_strUserEmail+"</email>";

				UnityPlayer.UnitySendMessage( "NativeManager", "OnGoogleLoginResult", strParam );
				
			}

			@Override
			public void OnLogout()
			{
				String strParam = "<rc>1</rc>";

				UnityPlayer.UnitySendMessage( "NativeManager", "OnGoogleLogoutResult", strParam );
			}

			@Override
			public void OnWithdraw()
			{
				String strParam = "<rc>1</rc>";

				UnityPlayer.UnitySendMessage( "NativeManager", "OnGoogleWithdrawResult", strParam );
			}

			@Override
			public void OnWithdrawFailed()
			{
				String strParam = "<rc>0</rc>";

				UnityPlayer.UnitySendMessage( "NativeManager", "OnGoogleWithdrawResult", strParam );
			}
		});
    }
	
	
	public void TryGooglePlusLogin()
	{
		if( m_gloginManager == null )
		{
			// With no manager, Unity gets the same callback name as a real attempt, with rc 0 and
			// "not init", so one handler covers both outcomes.
			String strParam = "<rc>0</rc><err>not init</err>";
			UnityPlayer.UnitySendMessage( "NativeManager", "OnGoogleLoginResult", strParam );
		}
		else
		{
			m_gloginManager.TryLogin();
		}
	}
	

	public void TryGooglePlusLogout()
	{
		if( m_gloginManager == null )
		{
			String strParam = "<rc>0</rc><err>not init</err>";
			UnityPlayer.UnitySendMessage( "NativeManager", "OnGoogleLogoutResult", strParam );
		}
		else
		{
			m_gloginManager.TryLogout();
		}
	}
	
	public void TryGooglePlusWithdraw()
	{
		if( m_gloginManager == null )
		{
			String strParam = "<rc>0</rc><err>not init</err>";
			UnityPlayer.UnitySendMessage( "NativeManager", "OnGoogleWithdrawResult", strParam );
		}
		else
		{
			m_gloginManager.TryWithdraw();
		}
	}
	
	
    /*****************************************************************************
    *
    * ***************** IAB interface
    *
    ******************************************************************************/
	public boolean m_bInitIAB = false;
	/**
	 * Holds one item requested before billing was ready; OnInitComplete buys or rejects it and
	 * then clears it.
	 */
	public String m_strBuyingItemID = "";
	public IABManager m_iabManager = null;
	public void InitIAB()
	{
		if( m_iabManager != null )
		{
			return;
		}
		
		m_iabManager = new IABManager();
		m_iabManager.Init( m_activity, m_context.getString(R.string.IAB_PUBLIC_KEY), new IABManager.IABManagerListener()
		{
			
			@Override
			public void OnInitComplete( final boolean a_bSuccess )
			{
				// Each listener callback does its work inside a Runnable handed to
				// HProcManager.RunInMainThread.
				HProcManager.shared().RunInMainThread( new Runnable() {
		            @Override
		            public void run()
		            {
		            	m_bInitIAB = a_bSuccess;
		            	// A pending item is bought once initialisation succeeds, which now takes
		            	// the manager's BuyItem path; on failure Unity gets OnIABConsumeFailed
		            	// with rc 99999. Either way the pending id is cleared afterwards.
		            	if( m_strBuyingItemID.length() > 0 )
		            	{
		            		if( m_bInitIAB )
		            		{
		            			BuyItem( m_strBuyingItemID );
		            		}
		            		else
		            		{
		            			UnityPlayer.UnitySendMessage( "NativeManager", "OnIABConsumeFailed", "<rc>99999</rc>" );
		            		}
		            	}
		            	m_strBuyingItemID = "";
		            }
		        });
			}
			
			@Override
			public void OnConsumeSuccess(final Purchase purchase, final IabResult result) 
			{
				HProcManager.shared().RunInMainThread( new Runnable() 
				{
		            @Override
		            public void run()
		            {
						// A consume success carries the response code plus the order id, SKU,
						// signature and original JSON when a purchase object is present.
						String strResult = "<rc>" + result.getResponse() + "</rc>";
		            	if( purchase != null )
		            	{
		            		strResult += "<orderid>" + purchase.getOrderId() + "</orderid>";
		            		strResult += "<pid>" + purchase.getSku() + "</pid>";
		            		strResult += "<signature>" + purchase.getSignature() + "</signature>";
		            		strResult += "<data>" + purchase.getOriginalJson() + "</data>";
		            	}
		            	UnityPlayer.UnitySendMessage( "NativeManager", "OnProcessIABResult", strResult );
		            }
		        });
			}
			
			
			
			@Override
			public void OnConsumeFailed(final Purchase purchase,  final IabResult result)
			{
				HProcManager.shared().RunInMainThread( new Runnable() 
				{
		            @Override
		            public void run()
		            {
						int nResultCode = result.getResponse();
						// A response of 0 is reported as 999999, so the failure path never sends
						// the success code; for example, 0 becomes "<rc>999999</rc>" and 7 stays
						// "<rc>7</rc>".
						String strResult = "<rc>" + ((nResultCode == 0)?999999:nResultCode) + "</rc>";
		            	if( purchase != null )
		            	{
		            		strResult += "<orderid>" + purchase.getOrderId() + "</orderid>";
		            		strResult += "<pid>" + purchase.getSku() + "</pid>";
		            	}
		            	UnityPlayer.UnitySendMessage( "NativeManager", "OnProcessIABResult", strResult );
		            }
		        });
			}
			
			@Override
			public void OnPurchaseSuccess( final Purchase purchase, final IabResult result )
			{
				HProcManager.shared().RunInMainThread( new Runnable() 
				{
		            @Override
		            public void run()
		            {
						String strResult = "<rc>" + result.getResponse() + "</rc>";
		            	if( purchase != null )
		            	{
		            		strResult += "<orderid>" + purchase.getOrderId() + "</orderid>";
		            		strResult += "<pid>" + purchase.getSku() + "</pid>";
		            	}
		            	// A purchase success goes to OnProcessIABReport with only the order id and
		            	// SKU, unlike the consume result above.
		            	UnityPlayer.UnitySendMessage( "NativeManager", "OnProcessIABReport", strResult );
		            }
		        });
			}
		});
	}
	
	public void CheckIabInventory()
	{
		// init
		if( m_bInitIAB == false )
		{
			if( m_iabManager != null )
			{
				m_iabManager.OnDestroy();
				m_iabManager = null;
			}
			
			
			InitIAB();
		}
		else
		{
			if( m_iabManager != null )
				m_iabManager.CheckInventory();
		}
	}
	
	public void BuyItem( String a_strItemID )
	{
		// init
		if( m_bInitIAB == false )
		{
			// A second purchase call before initialisation finishes destroys the manager still
			// starting up and starts over. Only the latest item id is kept for OnInitComplete to
			// buy.
			if( m_iabManager != null )
			{
				m_iabManager.OnDestroy();
				m_iabManager = null;
			}
			
			m_strBuyingItemID = a_strItemID;
			InitIAB();
		}
		else
		{
			if( m_iabManager != null )
				m_iabManager.BuyItem( a_strItemID );
		}
	}
	
}
