/*
 * Stand-in for Unity's UnityPlayer (the engine is not rebuilt): a plain view that the activity
 * shows as its content, with the lifecycle calls the activity makes. UnitySendMessage logs (info level) each
 * message to the game as one line under the tag "Unity": "<object>.<method> <message>".
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
	private static final String TAG = "Unity";
	private final Bundle m_settings = new Bundle();

	public UnityPlayer( Context a_context )
	{
		super( a_context );
		setFocusable( true );
		setFocusableInTouchMode( true );
	}

	/**
	 * Only logs in this stub; Unity calls that method on that GameObject.
	 */
	public static void UnitySendMessage( String a_strObject, String a_strMethod, String a_strMessage )
	{
		Log.i( TAG, a_strObject + "." + a_strMethod + " " + a_strMessage );
	}

	public Bundle getSettings() { return m_settings; }

	public void quit() { Log.d( TAG, "quit" ); }

	public void pause() { Log.d( TAG, "pause" ); }

	public void resume() { Log.d( TAG, "resume" ); }

	public void configurationChanged( Configuration a_config ) {}

	public void windowFocusChanged( boolean a_bHasFocus ) {}

	public boolean injectEvent( InputEvent a_event ) { return true; }
}
