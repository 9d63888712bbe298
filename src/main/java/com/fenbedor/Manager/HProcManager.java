/*
 * Runs background work on a fixed set of polling worker threads that take Runnables from a shared
 * FIFO list. A CountDownTimer ticking about every 100 ms counts down scheduled items and pushes
 * due ones into that same list. A Handler passes callbacks to the thread it was bound to. Init
 * must be called before any of this runs: it prepares the log, data and download managers, then
 * starts the workers and the timer. The work list and the timer list are each guarded by their own
 * monitor.
 */
package com.fenbedor.Manager;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class HProcManager {
	// Definitions.
	private	static final String			TAG							= "HProcManager";
    static HProcManager					m_sharedInstance			=	null;
    
    // Constants.
    public	static final int			DEFAULT_PROCESS_THREAD_COUNT= 2;
    public	static final int			TIMER_DEFAULT_INTERVAL		= 100;	// 타이머에 설정된 항목의 갱신 시간. 최소 초기값 100/miliseconds
    
    // Variables.
    private Context						m_context					= null;
    /**
     * Its ticks drive every timer item; Init replaces it.
     */
    private CountDownTimer				m_timer						= null;
	private	Thread[]					m_thread					= null;

	private ArrayList<Runnable>			m_ltProcessItems			= new ArrayList<Runnable>();	// 처리 대기 항목
	private ArrayList<TimerProc>		m_ltProcessTimerItems		= new ArrayList<TimerProc>();	// 시간 처리 항목
	private int							m_nThreadCount				= DEFAULT_PROCESS_THREAD_COUNT;
	/**
	 * Idle poll delay for workers and the basis of the start stagger; with 2 threads they start 50
	 * / 2 = 25 ms apart.
	 */
	private	static final int			THREAD_SLEEP_DELAY			= 50;
	
	private static final int			MSG_RUN_IN_MAIN_THREAD_OLD		= 10000;
	private static final int			MSG_RUN_IN_MAIN_THREAD_RUNNABLE	= 10001;
	
	// Events.
	public interface MainThreadProc {
		public	void onMainThreadProc();
	}
	
	// Classes.
	public class TimerProc {
		public Runnable		runnable		= null;
		public long			lRemainMillis	= 0;
		public long			lInterval		= 0;
		public long			lRepeatCount	= 0;
		public	boolean		bPause			= false;
	}
	
	// Handlers.
	Handler				m_Handler					= new Handler() {
		@Override
		public	void handleMessage(Message msg) {
			switch ( msg.what ) {
				case	MSG_RUN_IN_MAIN_THREAD_OLD:
				{
					MainThreadProc		listener	= (MainThreadProc)msg.obj;
					
					if ( listener != null ) {
						listener.onMainThreadProc();
					}
				}
				break;
				
				case	MSG_RUN_IN_MAIN_THREAD_RUNNABLE:
				{
					Runnable		runnable	= (Runnable)msg.obj;
					
					if ( runnable != null ) {
						runnable.run();
					}
				}
				break;
			}
		}
	};
	
    public static HProcManager shared() {
        synchronized(HProcManager.class) {
            if ( m_sharedInstance == null ) {
                m_sharedInstance	= new HProcManager();
            }
        }
        
        return m_sharedInstance;
    }
    
    public HProcManager() {
    }
    
    public void Init(Context a_context) {
		m_context					= a_context;
		
		// Creating the log manager here binds its Handler to the calling thread's looper before
		// any worker starts logging.
		HLogManager.shared();
		HDataManager.shared().Init(a_context);
		HDownloadManager.shared().Init(a_context);
		
		m_nThreadCount				= DEFAULT_PROCESS_THREAD_COUNT;
		m_thread					= new Thread[m_nThreadCount];
		
		// Runnables queued but not yet taken by a worker are discarded.
		m_ltProcessItems.clear();
		
		InitThreads();
		InitTimer();
	}
    
    public void Init(Context a_context, int a_nThreadCount) {
		m_context					= a_context;
		
		HLogManager.shared();
		HDataManager.shared().Init(a_context);
		HDownloadManager.shared().Init(a_context);
		
		// A count of 0 or below falls back to 2; for example, 4 gives four workers.
		m_nThreadCount				= a_nThreadCount <= 0 ? DEFAULT_PROCESS_THREAD_COUNT : a_nThreadCount;
		m_nThreadCount				= m_nThreadCount >= 1 ? m_nThreadCount : 1;
		m_thread					= new Thread[m_nThreadCount];
		
		m_ltProcessItems.clear();
		
		InitThreads();
		
		InitTimer();
	}
    
    private	void InitThreads() {
		for(int i = 0; i < m_thread.length; i++) {
			final int		nThreadIndex	= i;
			
			try {
				m_thread[i]		= new Thread( new Runnable() {
					public void run() {
						
						HLogManager.shared().LogI(TAG, String.format("Thread [%d] started", nThreadIndex));
						
						// Workers loop forever and are never stopped, and calling Init again
						// starts another set alongside them. Exceptions from a task are logged and
						// go no further, so one failing item does not end its thread.
						while ( true ) {
							Runnable		itemProcess	= null;
							
							// The head is taken under the lock but run outside it, so other
							// workers can take items while a long task runs.
							synchronized (m_ltProcessItems) {
								if ( m_ltProcessItems.size() > 0 ) {
									itemProcess	= m_ltProcessItems.get(0);
									m_ltProcessItems.remove(0);
								}
							}
							
							try {
								if ( itemProcess != null ) {
									itemProcess.run();
								} else {
									Thread.sleep(THREAD_SLEEP_DELAY);
								}
							} catch (Exception e) {
								HLogManager.shared().LogE(TAG, String.format("Thread [%d] task failed : %s", nThreadIndex, e));
							}
						}
					}
				});
				
				m_thread[i].start();
				// Staggers thread starts; an interrupted sleep lands in the empty catch and the
				// loop moves on to the next thread.
				Thread.sleep(THREAD_SLEEP_DELAY / m_nThreadCount);
			} catch (Exception e) {}
		}
	}
    
    private	void InitTimer() {
		// A timer of an earlier Init is cancelled, so only one drains the timer items.
		if ( m_timer != null ) {
			m_timer.cancel();
		}
		
		// Long.MAX_VALUE keeps the countdown running indefinitely. CountDownTimer delivers ticks
		// through the creating thread's looper, so Init needs a thread that has one.
		m_timer						= new CountDownTimer(Long.MAX_VALUE, TIMER_DEFAULT_INTERVAL) {
			private long lLastTime	= 0;

			public void onFinish() {}
			public void onTick(long millisUntilFinished) {
				long		lCurTimeMillis		= System.currentTimeMillis();
				long		lDuration			= 0;
				
				// The first tick has no previous time, so it assumes the nominal 100 ms.
				if ( lLastTime == 0 ) {
					lDuration					= TIMER_DEFAULT_INTERVAL;
				} else {
					// The real elapsed time is used, so late ticks don't stretch timers; ticks at
					// 1000 and 1130 ms subtract 130.
					lDuration					= lCurTimeMillis - lLastTime;
				}
				
				lLastTime						= lCurTimeMillis;
				
				synchronized (m_ltProcessTimerItems) {
					// Walking backwards lets items be removed without skipping the next one.
					for ( int i = m_ltProcessTimerItems.size() - 1; i >= 0; i-- ) {
						TimerProc curItem	= m_ltProcessTimerItems.get(i);
						
						if ( curItem == null ) {
							m_ltProcessItems.remove(i);
						} else if ( !curItem.bPause ) {
							// For example, an interval of 300 with 100 ms ticks fires on the third
							// tick.
							curItem.lRemainMillis = curItem.lRemainMillis - lDuration;
							
							if ( curItem.lRemainMillis <= 0 ) {
								if ( curItem.runnable != null ) {
									// Due work is queued to the workers, never run on the timer's
									// thread.
									RunInThreadPool(curItem.runnable);
								}
								
								// Repeat 0 runs once and is removed. Repeat 2 runs three times:
								// 2→1, 1→0, then removal. A negative count is never decremented,
								// so it repeats forever.
								if ( curItem.lRepeatCount == 0 ) {
									// Remove item.
									m_ltProcessTimerItems.remove(curItem);
								} else {
									if ( curItem.lRepeatCount > 0 ) {
										curItem.lRepeatCount--;
									}
									
									// Overshoot is dropped; a remainder of -30 resets to the full
									// interval.
									curItem.lRemainMillis = curItem.lInterval;
								}
							}
						}
					}
				}
			}
		};
		m_timer.start();
	}
    
    public TimerProc RunTimer(Runnable a_runnable, long a_lInterval) {
    	return RunTimer(a_runnable, a_lInterval, 0);
    }
    
    /**
     * Returns null when the runnable is null or the interval is below 1 ms; otherwise the handle
     * lets the caller pause, resume or stop it.
     */
    public TimerProc RunTimer(Runnable a_runnable, long a_lInterval, long a_lRepeatCount) {
		TimerProc	newItem				= null;
		
		do {
			if ( a_runnable == null || a_lInterval < 1 )
				break;
			
			newItem						= new TimerProc();
			newItem.runnable			= a_runnable;
			newItem.lInterval			= a_lInterval;
			newItem.lRemainMillis		= a_lInterval;
			newItem.lRepeatCount		= a_lRepeatCount;	// 0: 실행 후 즉시 제거. -1: 무한 반복. 1~n: 반복 횟수...
			
			synchronized (m_ltProcessTimerItems) {
				m_ltProcessTimerItems.add( 0, newItem );
			}
		} while ( false );
		
		return newItem;
	}
    
    public	void PauseTimer(TimerProc a_timer) {
		if ( a_timer != null ) {
			a_timer.bPause				= true;
		}
	}
	
	public	void ResumeTimer(TimerProc a_timer) {
		if ( a_timer != null ) {
			a_timer.bPause				= false;
		}
	}
	
	/**
	 * A run that was already queued for the workers still executes.
	 */
	public	void StopTimer(TimerProc a_timer) {
		if ( a_timer != null ) {
			synchronized (m_ltProcessTimerItems) {
				m_ltProcessTimerItems.remove(a_timer);
			}
		}
	}
    
    public	void RunInMainThread(MainThreadProc a_listener) {
		if ( a_listener != null ) {
			// Put it into a handler.
			m_Handler.sendMessage(m_Handler.obtainMessage(MSG_RUN_IN_MAIN_THREAD_OLD, a_listener));
		}
	}

    public	void RunInMainThread(Runnable a_runnable) {
		if ( a_runnable != null ) {
			// Put it into a handler.
			m_Handler.sendMessage(m_Handler.obtainMessage(MSG_RUN_IN_MAIN_THREAD_RUNNABLE, a_runnable));
		}
	}
	
	/**
	 * Workers take items in arrival order, but with several threads tasks can overlap and finish
	 * out of order.
	 */
	public	void RunInThreadPool(Runnable a_runnable) {
		if ( a_runnable != null ) {
			// Queue it for the worker threads.
			synchronized( m_ltProcessItems ) {
				m_ltProcessItems.add(a_runnable);
			}
		}
	}
	
	/**
	 * Bypasses the queue and the workers entirely, starting one thread per call.
	 */
	public	void RunInNewThread(Runnable a_runnable) {
		if ( a_runnable != null ) {
			new Thread(a_runnable).start();
		}
	}
}
