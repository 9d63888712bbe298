/*
 * Hosts the Unity player as a full-screen activity with a ViewAndroidMain overlay added on top of
 * it. onCreate creates the player and initialises AppDataManager. It then records the activity,
 * the player and the overlay in the shared data item, which other code reads from there. Lifecycle
 * callbacks are forwarded to both the player and the overlay, and the "NativeManager" object
 * receives OnPause and OnResume messages. Key, touch, generic-motion, focus and configuration
 * events go to the UnityPlayer.
 */
package com.bralarel.delivery;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.common.appdata.AppDataManager;
import com.fenbedor.Manager.HActivityManager;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity
{
	/******************************************************************************
	 *
	 * 	멤버 변수
	 *
	 ******************************************************************************/
	protected UnityPlayer mUnityPlayer; 
	private AppDataManager.AppDataItem m_appData = null;
	/**
	 * Starts true so the first onResume resumes the player. Pairing it with onPause stops resume
	 * from running twice without a pause in between.
	 */
	private boolean m_bUnityPause = true;


	
    /******************************************************************************
     *
     * Activity Call Back Method
     *
     ******************************************************************************/	    
	/** 액티비티가 최초 실행될때 호출된다. */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Window features must be requested before any content view is set, so this stays ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		
        setTheme( android.R.style.Theme_NoTitleBar_Fullscreen );
        getWindow().setFormat(PixelFormat.RGBX_8888);
		mUnityPlayer = new UnityPlayer(this);
		if (mUnityPlayer.getSettings ().getBoolean ("hide_status_bar", true))
			getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();

		
		// AppDataManager is initialised with this activity before its data item is fetched and
		// filled.
		AppDataManager.shared().Init( this );
		
    	m_appData = AppDataManager.shared().GetDataItem();
    	m_appData.unityMainActivity = this;
    	m_appData.unityPlayer = mUnityPlayer;
    	// The overlay's constructor reads the same data item for screen scaling, login and billing
    	// setup. It is added over the player with FILL_PARENT in both directions, and its onCreate
    	// starts session tracking.
    	m_appData.viewAndroidMain = new ViewAndroidMain(this);
    	addContentView(m_appData.viewAndroidMain, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));	
    	m_appData.viewAndroidMain.onCreate();
    	
    	HActivityManager.shared().add(this);
    	
	}
	
	
    @Override
    public void onStart() 
    {
    	 super.onStart();
    	 // Both checks guard against onCreate having stopped before the data item or overlay was
    	 // set.
    	 if( m_appData != null && m_appData.viewAndroidMain != null)
    	 {
    		 m_appData.viewAndroidMain.onStart();
    	 }
    }
    
    
    @Override
    public void onStop() 
    {
    	super.onStop();
    	if( m_appData != null && m_appData.viewAndroidMain != null)
    	{
    		m_appData.viewAndroidMain.onStop();
    	}
    }
    
	/** 액티비티가 종료될때 호출된다. */
	@Override
	protected void onDestroy () 
	{
		
    	// The data item is shut down first, then the player quits. HActivityManager.finishapp runs
    	// last, after the framework teardown.
    	m_appData.OnDestroy();
		mUnityPlayer.quit();
		super.onDestroy();
		HActivityManager.shared().finishapp();
	}

	/** 휴대폰의 시스템 이벤트로 인해 액티비티 실행이 중단된다. */
	@Override 
	protected void onPause() 
	{
		super.onPause();
		try
		{
			// NativeManager gets OnPause with argument "0" before the player itself pauses. An
			// exception from the send is ignored, so pausing always continues.
			UnityPlayer.UnitySendMessage( "NativeManager", "OnPause", "0" );
		}
		catch( Exception e )
		{
			
		}
		mUnityPlayer.pause();
		m_bUnityPause = true;
	
		m_appData.viewAndroidMain.onPause();
		
	}
	
	/** 회손된 액티비티를 복원하거나 이전에 중단했던 액티비티를 다시 실행한다. */
	@Override 
	protected void onResume() 
	{
		super.onResume();
		
		if( m_bUnityPause )
		{
			mUnityPlayer.resume();	
			m_bUnityPause = false;
		}
        
        if ( m_appData.viewAndroidMain != null)
        {
        	m_appData.viewAndroidMain.onResume();
		}
		
		try
		{
			// Sent after the player and the overlay have resumed, so the Unity side is running
			// when it handles OnResume.
			UnityPlayer.UnitySendMessage( "NativeManager", "OnResume", "0" );
		}
		catch( Exception e )
		{
			
		}
	}

	// Notify Unity of configuration changes.
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	// Notify Unity of the focus change.
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	// Force event injection by overriding dispatchKeyEvent().
	@Override
	public boolean dispatchKeyEvent( KeyEvent a_event ) 
	{
		// Only ACTION_MULTIPLE key events are injected here. Other events follow normal dispatch
		// and reach the player through onKeyDown and onKeyUp below.
		if ( a_event.getAction() == KeyEvent.ACTION_MULTIPLE )
			return mUnityPlayer.injectEvent(a_event);
		return super.dispatchKeyEvent(a_event);
	}

	// Pass any events not handled by (unfocused) views straight to UnityPlayer
	@Override 
	public boolean onKeyUp    ( int a_keyCode, KeyEvent a_event )  { return mUnityPlayer.injectEvent(a_event); }
	@Override 
	public boolean onKeyDown  ( int a_keyCode, KeyEvent a_event )  { return mUnityPlayer.injectEvent(a_event); }
	@Override 
	public boolean onTouchEvent     ( MotionEvent a_event )  { return mUnityPlayer.injectEvent(a_event); }
	
	/*API12*/
	@Override
	public boolean onGenericMotionEvent(MotionEvent event)  { return mUnityPlayer.injectEvent(event); }

	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
        // Results go to the overlay, which offers them to the login manager and then the billing
        // manager.
        super.onActivityResult( requestCode, resultCode, data);

        if ( m_appData.viewAndroidMain != null)
        	m_appData.viewAndroidMain.onActivityResult_2( requestCode, resultCode, data );
    }
	
	
	
	
}
