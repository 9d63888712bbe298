/*
 * Plays audio on two channels through one shared instance. The background channel holds a single
 * MediaPlayer that each Play call replaces. Its mute flag and left/right volume live in fields, so
 * they outlast the player and are applied again to each new one. Short effects go either through a
 * lazily built SoundPool, cached by resource id, or through a list of short-lived MediaPlayers
 * capped at five, each with an id that StopEffectMP uses. Only creating the instance is
 * synchronized; the rest of the state is plain fields.
 */
package com.fenbedor.Manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.ArrayList;

public class HSoundManager
{
    /**
     * Caps both the SoundPool's simultaneous streams and the number of live MediaPlayer effects
     * kept in m_ltMediaPlayerItem.
     */
    public static final int SOUND_POOL_MAX_STREAM_COUNT = 5;
   
    /**
     * OnSoundComplete fires when a non-looping sound reaches its end. OnSoundForcedStop fires only
     * when PlayEffectMP evicts a MediaPlayer effect to make room for a new one.
     */
    public interface OnSoundListener
    {
        abstract void OnSoundComplete();
        abstract void OnSoundForcedStop();
    }
    
    /**
     * The resource id is the lookup key, nSoundID comes from SoundPool.load, and nStreamID is set
     * by the latest play; -1 means not set.
     */
    public class HSoundPoolItem
    {
        public int nSoundID          = -1;
        public int nResourceID       = -1;
        public int nStreamID         = -1;
    }
    
    /**
     * The id is the value PlayEffectMP returns. mp and listener are nulled once released or fired,
     * so each acts only once.
     */
    public class HMediaPlayerItem
    {
        public int id                     = -1;
        public MediaPlayer mp             = null;
        public OnSoundListener listener   = null;
    }

    
    /**
     * Cleared on completion, so it fires at most once per Play call.
     */
    private OnSoundListener     m_listener              = null;
    private MediaPlayer         m_mp                    = null;
    /**
     * Set to -1 by Stop or when a new Play replaces the player; Pause leaves it unchanged.
     */
    private int                 m_nCurPlayingRId        = -1;
    private boolean             m_bMute                 = false;
    /**
     * Remembered volumes, applied to each new background player and restored by SetMute(false).
     */
    private float               m_fLeftVolume           = 1.0f;
    private float               m_fRightVolume          = 1.0f;
    static HSoundManager        m_sharedInstance        = null;
    
    private SoundPool                   m_soundPool            = null;
    /**
     * When true, PlayEffect and PlayEffectMP return at once; sounds already playing keep going.
     */
    private boolean                     m_bMuteEffect          = false;
    private ArrayList<HSoundPoolItem>   m_ltSoundPoolItem      = new ArrayList<HSoundPoolItem>();
    private ArrayList<HMediaPlayerItem> m_ltMediaPlayerItem    = new ArrayList<HMediaPlayerItem>();
    /**
     * Pre-incremented, so the first effect id is 1.
     */
    private int                         m_nEffectMediaPlayerIndex = 0; 
    /**
     * Head of the chain of load listeners built by PlayEffect; the SoundPool holds only the latest
     * one.
     */
    private SoundPool.OnLoadCompleteListener m_loadCompleteListener = null;
    
    /**
     * The null check and creation run under the class lock, so threads racing on the first call
     * build a single instance.
     */
    public static HSoundManager shared()
    {
        synchronized (HSoundManager.class)
        {
            if ( m_sharedInstance == null )
                m_sharedInstance = new HSoundManager();
        }
        
        return m_sharedInstance;
    }
    
    public MediaPlayer Play(Context a_context, int a_nSoundRID, boolean a_bLoop)
    {
        // Defaults to volume 0.3 on both channels and no listener.
        return Play(a_context, a_nSoundRID, a_bLoop, 0.3f, 0.3f, null);
    }
    
    public MediaPlayer Play(Context a_context, int a_nSoundRID, boolean a_bLoop, OnSoundListener a_listener)
    {
        return Play(a_context, a_nSoundRID, a_bLoop, 0.3f, 0.3f, a_listener);
    }
    
    /**
     * Returns the started player, or null when the context is null, creation fails or any step
     * throws. Any earlier track is stopped before the new resource loads.
     */
    public MediaPlayer Play(Context a_context, int a_nSoundRID, boolean a_bLoop, float a_fLeftVolume, float a_fRightVolume, OnSoundListener a_listener)
    {   
    	if ( a_context == null )
    		return null;
    	
        try
        {
        	// Only one background player exists at a time. The previous one is stopped and
        	// released before it is replaced, even when stopping it fails.
        	if ( m_mp != null )
    		{
    			try
    			{
    				m_mp.stop();
    			}
    			catch ( Exception e )
    			{}
    			m_mp.release();
    			m_mp = null;
    			m_nCurPlayingRId = -1;
    		}
    	
            // MediaPlayer.create returns a prepared player or null, so start() can follow
            // directly.
            m_mp = MediaPlayer.create(a_context, a_nSoundRID);
            // Stored before the null check, so the volumes are remembered even when creation
            // fails.
            m_fLeftVolume = a_fLeftVolume;
            m_fRightVolume = a_fRightVolume;
            if ( m_mp == null )
            	return null;
            
    		m_nCurPlayingRId = a_nSoundRID;
            m_mp.setLooping(a_bLoop);
            m_listener = a_listener;
            // A completion listener is registered only when one is given; a looping player never
            // completes.
            if ( m_listener != null )
            {
                m_mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                {
                    @Override
                    public void onCompletion(MediaPlayer mp)
                    {
                        // The listener is read and cleared before it runs. If the callback calls
                        // Play with a new listener, the new one is not wiped afterwards.
                        OnSoundListener listener = m_listener;
                        m_listener = null;
                        if ( listener != null )
                            listener.OnSoundComplete();
                    }
                });
            }
    		
    		// Mute takes priority over the stored volumes but leaves them untouched, so unmuting
    		// restores them.
    		if ( m_bMute == true )
    			m_mp.setVolume(0.0f, 0.0f);
    		else
    			m_mp.setVolume(m_fLeftVolume, m_fRightVolume);
            m_mp.start();
        }
        catch ( Exception e )
        {
        	m_mp = null;
        }
        return m_mp;
    }

    /**
     * Returns false when there is no player or any step throws.
     */
    public boolean Play()
    {
    	boolean bResult = false;
    	
    	try
    	{
    		if ( m_mp != null )
    		{
    			// This restarts the current track. A stopped player must be prepared again before
    			// start(). Any exception just yields false.
    			m_mp.stop();
    			m_mp.prepare();
    			m_mp.start();
    			bResult = true;
    		}
    	}
    	catch ( Exception e )
    	{}
    	
    	return bResult;
    }
    
    /**
     * Returns true when the player is already playing or start() succeeds; false without a player
     * or when start() throws.
     */
    public boolean Resume()
    {
    	boolean bResult = false;
    	
    	if ( m_mp != null )
    	{
    		try
    		{
    			if ( m_mp.isPlaying() == false )
    				m_mp.start();
    			bResult = true;
    		}
    		catch ( Exception e )
    		{}
    	}
    	return bResult;
    }

    /**
     * The player and its resource id are kept, so Resume continues from the paused position.
     */
    public boolean Pause()
    {
    	boolean bResult = false;
    	
    	if ( m_mp != null )
    	{
    		try
    		{
    			m_mp.pause();
    			bResult = true;
    		}
    		catch ( Exception e )
    		{}
    	}
    	return bResult;
    }
    
    /**
     * The resource id is cleared before stop(), so GetCurPlayingRID reports -1 even if stop()
     * throws. The player is kept, not released, so Play() can prepare it again.
     */
    public void Stop()
    {
    	if ( m_mp != null )
    	{
    		try
    		{
    			m_nCurPlayingRId = -1;
    			m_mp.stop();
    		}
    		catch ( Exception e )
    		{}
    	}
    }
    
    /**
     * The flag also applies to every later Play, which mutes each new player before start().
     */
    public void SetMute(boolean a_bMute)
    {
    	m_bMute = a_bMute;
    	try
    	{
    		if ( m_mp != null )
    		{
    			if ( m_bMute == true )
    				m_mp.setVolume(0.0f, 0.0f);
    			else
    				m_mp.setVolume(m_fLeftVolume, m_fRightVolume);
    		}
    	}
    	catch ( Exception e )
    	{}
    }
    
    /**
     * Stores the volumes for later players and applies them to the current one.
     */
    public void SetVolume(float a_fLeftVolume, float a_fRightVolume)
    {
    	m_fLeftVolume = a_fLeftVolume;
    	m_fRightVolume = a_fRightVolume;
    	try
    	{
    		if ( m_mp != null )
    			m_mp.setVolume(m_fLeftVolume, m_fRightVolume);
    	}
    	catch ( Exception e )
    	{}
    }

    /**
     * Same as the two-channel form with one value for both channels.
     */
    public void SetVolume(float a_fVolume)
    {
        m_fLeftVolume = a_fVolume;
        m_fRightVolume = a_fVolume;
        try
        {
            if ( m_mp != null )
                m_mp.setVolume(m_fLeftVolume, m_fRightVolume);
        }
        catch ( Exception e )
        {}
    }
    
    public boolean IsPlaying()
    {
    	return m_mp == null ? false : m_mp.isPlaying();
    }
    
    public boolean IsLooping()
    {
    	return m_mp == null ? false : m_mp.isLooping();
    }
    
    public float GetLeftVolume()
    {
    	return m_fLeftVolume;
    }
    
    public float GetRightVolume()
    {
    	return m_fRightVolume;
    }
    
    /**
     * -1 before any successful Play and after Stop.
     */
    public int GetCurPlayingRID()
    {
    	return m_nCurPlayingRId;
    }
    
    public boolean IsMute()
    {
    	return m_bMute;
    }
    
    /************************************************************************************************/
    /***************************************      EFFECT       **************************************/
    /************************************************************************************************/

    private HSoundPoolItem FindSoundEffectID(int a_nResourceID)
    {
        // Linear search by resource id, returning the first match or null. LoadEffect and
        // PlayEffect add an entry only when none exists, so each id has at most one entry.
        HSoundPoolItem curItem = null;
        for ( int i = 0 ; i < m_ltSoundPoolItem.size() ; i++ )
        {
            HSoundPoolItem item = m_ltSoundPoolItem.get(i);
            
            if ( item.nResourceID == a_nResourceID )
            {
                curItem = item;
                break;
            }
        }
        
        return curItem;
    }
    
    /**
     * Preloads a sample so a later PlayEffect takes the cached branch. Returns true also when the
     * id is already cached, and false only when an exception is thrown. No load listener is set
     * here, so nothing plays.
     */
    public boolean LoadEffect(Context a_context, int a_nSoundResourceID)
    {
        boolean bResult = true;
        
        try
        {
            // Built lazily with the same settings PlayEffect uses, so whichever method runs first
            // creates the pool.
            if ( m_soundPool == null )
                m_soundPool = new SoundPool(SOUND_POOL_MAX_STREAM_COUNT, AudioManager.STREAM_MUSIC, 0);

            if ( FindSoundEffectID(a_nSoundResourceID) == null )
            {
                HSoundPoolItem newItem = new HSoundPoolItem();
                newItem.nResourceID = a_nSoundResourceID;
                newItem.nSoundID    = m_soundPool.load(a_context, a_nSoundResourceID, 1);
                
                m_ltSoundPoolItem.add(newItem);
            }

        }
        catch ( Exception e )
        {
            bResult = false;
        }
        
        return bResult;
    }
    
    /**
     * Defaults to volume 0.9, no repeat (loop 0) and normal rate 1.
     */
    public void PlayEffect(final Context a_context, final int a_nSoundResourceID)
    {
        PlayEffect(a_context, a_nSoundResourceID, 0.9f, 0.9f, 0, 1);
    }
    
    public void PlayEffect(final Context a_context, final int a_nSoundResourceID, final int a_nLoop)
    {
        PlayEffect(a_context, a_nSoundResourceID, 0.9f, 0.9f, a_nLoop, 1);
    }
    
    public void PlayEffect(final Context a_context, final int a_nSoundResourceID, final int a_nLoop, final float a_fRate)
    {
        PlayEffect(a_context, a_nSoundResourceID, 0.9f, 0.9f, a_nLoop, a_fRate);
    }
    
    /**
     * a_nLoop and a_fRate go straight to SoundPool.play, where 0 means play once and -1 loops
     * forever. An uncached id is loaded and plays from the load callback; a cached id plays at
     * once. Exceptions are swallowed.
     */
    public void PlayEffect(final Context a_context, final int a_nSoundResourceID, final float a_fLeftVolume, 
                                                                   final float a_fRightVolume, final int a_nLoop, final float a_fRate)
    {
        if ( a_context == null || m_bMuteEffect == true )
            return;
        
        
        try
        {
            if ( m_soundPool == null )
                m_soundPool = new SoundPool(SOUND_POOL_MAX_STREAM_COUNT, AudioManager.STREAM_MUSIC, 0);
            
            HSoundPoolItem curItem = FindSoundEffectID(a_nSoundResourceID);
            if ( curItem == null )
            {
                final HSoundPoolItem newItem = new HSoundPoolItem();
                newItem.nResourceID = a_nSoundResourceID;
                newItem.nSoundID    = m_soundPool.load(a_context, a_nSoundResourceID, 1);
                m_ltSoundPoolItem.add(newItem);
                
                /*
                 * 사운드 로딩이 끝난 후 플레이
                 * The pool has one listener, so each new one plays its own sample and hands
                 * other samples' loads on to the listener it replaced.
                 */
                final SoundPool.OnLoadCompleteListener prevListener = m_loadCompleteListener;
                m_loadCompleteListener = new SoundPool.OnLoadCompleteListener()
                {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
                    {
                        // Example: sample A is still loading when sample B starts loading. B's
                        // listener replaces A's, gets A's completion, sees a different sampleId
                        // and forwards it to A's listener, which plays A.
                        if ( sampleId == newItem.nSoundID )
                            newItem.nStreamID = soundPool.play(newItem.nSoundID, a_fLeftVolume, a_fRightVolume, 0, a_nLoop, a_fRate);
                        else if ( prevListener != null )
                            prevListener.onLoadComplete(soundPool, sampleId, status);
                    }
                };
                m_soundPool.setOnLoadCompleteListener(m_loadCompleteListener);
            }
            else
                curItem.nStreamID = OnPlayEffect(curItem.nSoundID, a_fLeftVolume, a_fRightVolume, a_nLoop, a_fRate);

        }
        catch ( Exception e )
        {}
    }
    
    /**
     * Returns the new stream id, or -1 when no pool exists; the priority is always 0.
     */
    private int OnPlayEffect(int a_nSoundID, float a_fLeftVolume, float a_fRightVolume, final int a_nLoop, float a_fRate)
    {
        if ( m_soundPool == null )
            return -1;

        return m_soundPool.play(a_nSoundID, a_fLeftVolume, a_fRightVolume, 0, a_nLoop, a_fRate);
    }
    
    /**
     * Only blocks new effects; StopAllEffectSound stops the ones already playing.
     */
    public void SetEffectMute(boolean a_bMute)
    {
        m_bMuteEffect = a_bMute;
    }
    
    public boolean IsEffectMute()
    {
        return m_bMuteEffect;
    }
    
    /**
     * Defaults to volume 0.9, no looping and no listener.
     */
    public int PlayEffectMP(final Context a_context, final int a_nSoundRID)
    {
        return PlayEffectMP(a_context, a_nSoundRID, 0.9f, 0.9f, false, null);
    }
    
    public int PlayEffectMP(final Context a_context, final int a_nSoundRID, final OnSoundListener a_listener)
    {
        return PlayEffectMP(a_context, a_nSoundRID, 0.9f, 0.9f, false, a_listener);
    }
    
    public int PlayEffectMP(final Context a_context, final int a_nSoundRID, boolean a_bLoop)
    {
        return PlayEffectMP(a_context, a_nSoundRID, 0.9f, 0.9f, a_bLoop, null);
    }
    
    public int PlayEffectMP(final Context a_context, final int a_nSoundRID, final boolean a_bLoop, final OnSoundListener a_listener)
    {
        return PlayEffectMP(a_context, a_nSoundRID, 0.9f, 0.9f, a_bLoop, a_listener);
    }
    
    public int PlayEffectMP(final Context a_context, final int a_nSoundRID, final float a_fVolume, boolean a_bLoop)
    {
        return PlayEffectMP(a_context, a_nSoundRID, a_fVolume, a_fVolume, a_bLoop, null);
    }
    
    public int PlayEffectMP(final Context a_context, final int a_nSoundRID, final float a_fVolume, final boolean a_bLoop, final OnSoundListener a_listener)
    {
        return PlayEffectMP(a_context, a_nSoundRID, a_fVolume, a_fVolume, a_bLoop, a_listener);
    }
    
    public int PlayEffectMP(final Context a_context, final int a_nSoundRID, final float a_fLeftVolume, final float a_fRightVolume, boolean a_bLoop)
    {
        return PlayEffectMP(a_context, a_nSoundRID, a_fLeftVolume, a_fRightVolume, a_bLoop, null);
    }
    
    /**
     * Returns the effect's id for StopEffectMP, or -1 when the context is null, effects are muted,
     * creation fails or a step throws.
     */
    public int PlayEffectMP(final Context a_context, final int a_nSoundRID, final float a_fLeftVolume, 
                                                                    final float a_fRightVolume, final boolean a_bLoop, final OnSoundListener a_listener)
    {
        if ( a_context == null || m_bMuteEffect == true )
            return -1;
        
        HMediaPlayerItem curItem = null;

        
        try
        {
            // Example: with five live effects, a sixth call stops and releases the entry at index
            // 0, fires its OnSoundForcedStop and removes it, then adds the new one, keeping five.
            // Finished effects remove themselves, so index 0 is the oldest still live.
            if ( m_ltMediaPlayerItem.size() >= SOUND_POOL_MAX_STREAM_COUNT )
            {
                HMediaPlayerItem item = m_ltMediaPlayerItem.get(0);
                if ( item != null )
                {
                    if ( item.mp != null )
                    {
                        item.mp.stop();
                        item.mp.release();
                        item.mp = null;
                    }

                    if ( item.listener != null )
                    {
                        item.listener.OnSoundForcedStop();
                        item.listener = null;
                    }
                    
                    m_ltMediaPlayerItem.remove(item);
                }
            }
            
            curItem = new HMediaPlayerItem();
            // The id is taken before creation, so a failed create still uses up a number.
            curItem.id = ++m_nEffectMediaPlayerIndex;
            curItem.mp = MediaPlayer.create(a_context, a_nSoundRID);
            if ( curItem.mp == null )
                return -1;
            curItem.mp.setLooping(a_bLoop);
            curItem.listener = a_listener;
            // The callback receives only the MediaPlayer, so the handler finds its item by player
            // reference. It fires the listener, then releases the player and drops the item.
            curItem.mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    try
                    {
                        for ( int i = 0 ; i < m_ltMediaPlayerItem.size() ; i++ )
                        {
                            HMediaPlayerItem curItem = m_ltMediaPlayerItem.get(i);
                            if ( curItem == null )
                                continue;
                            
                            if ( curItem.mp == mp )
                            {
                                OnSoundListener listener = curItem.listener;
                                curItem.listener = null;
                                if ( listener != null )
                                    listener.OnSoundComplete();
                                
                                if ( curItem.mp != null )
                                {
                                    curItem.mp.stop();
                                    curItem.mp.release();
                                    curItem.mp = null;
                                }
                                
                                m_ltMediaPlayerItem.remove(curItem);
                                break;
                            }
                        }
                    }
                    catch ( Exception e )
                    {}
                }
            });
                    
            curItem.mp.setVolume(a_fLeftVolume, a_fRightVolume);
            // Added to the list before start() so the completion handler can find the item.
            m_ltMediaPlayerItem.add(curItem);
            curItem.mp.start();
        }
        catch ( Exception e )
        {
            // If the eviction, MediaPlayer.create or anything after it throws, the returned id is
            // -1. The item may already be in the list by then.
            if ( curItem == null )
                return -1;
            curItem.id = -1;
        }
        
        return curItem.id;
    }
    
    /**
     * An unknown id, including -1, does nothing. The matching effect is stopped and released
     * without calling its listener. The item is removed only when its player is still present.
     */
    public void StopEffectMP(int a_nSoundEffectID)
    {
        try
        {
            for ( int i = 0 ; i < m_ltMediaPlayerItem.size() ; i++ )
            {
                HMediaPlayerItem item = m_ltMediaPlayerItem.get(i);
                if ( item.id == a_nSoundEffectID )
                {
                    if ( item.mp != null )
                    {
                        item.mp.stop();
                        item.mp.release();
                        item.mp = null;
                        m_ltMediaPlayerItem.remove(item);
                    }
                    break;
                }
            }
        }
        catch ( Exception e )
        {}
    }
    
    /**
     * Stops every recorded SoundPool stream and releases every MediaPlayer effect without calling
     * listeners. Loaded samples stay cached, so later PlayEffect calls play without reloading.
     */
    public void StopAllEffectSound()
    {
        try
        {
            for ( int i = 0 ; i < m_ltSoundPoolItem.size() ; i++ )
            {
                HSoundPoolItem item = m_ltSoundPoolItem.get(i);
                // Only the latest stream per sample is tracked, because each play overwrites
                // nStreamID.
                if ( item.nStreamID >= 0 )
                {
                    try
                    {
                        m_soundPool.stop(item.nStreamID);
                    }
                    catch ( Exception e )
                    {}
                    item.nStreamID = -1;
                }
            }
            
            for ( int i = 0 ; i < m_ltMediaPlayerItem.size() ; i++ )
            {
                HMediaPlayerItem item = m_ltMediaPlayerItem.get(i);
                try
                {
                    if ( item.mp != null )
                    {
                        item.mp.stop();
                        item.mp.release();
                        item.mp = null;
                        m_ltMediaPlayerItem.remove(item);
                        // the next item has moved into this slot
                        i--;
                    }
                }
                catch ( Exception e )
                {}
            }
        }
        catch ( Exception e )
        {}
    }
    

}
