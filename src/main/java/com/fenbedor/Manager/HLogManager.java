/*
 * Keeps one process-wide logger that writes messages to logcat when enabled and can also mirror
 * them into a scrolling panel laid over an attached activity. Log calls from any thread format a
 * timestamped line, append it to a synchronized pool and post UPDATE_ACTIVITY_LOG to m_Handler,
 * which turns pooled lines into coloured TextViews. AttachActivityLog must come first: it posts
 * INIT_ACTIVITY_LOG so the panel is built once, or re-added to a new activity, on the handler's
 * thread. m_bShowLog gates all output, and m_bInitActivityComplete decides whether queued lines
 * may be drained yet.
 */
package com.fenbedor.Manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenbedor.Util.HUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HLogManager {

	/**
	 * Created lazily by shared(); the lock covers only the null check and creation.
	 */
	static HLogManager	m_sharedInstance =	null;
	
	/**
	 * These type codes pick the text colour in ActivityLog; any other value is drawn in black.
	 */
	public	static final int	LOG_TYPE_INFO		= 0;	// information log.
	public	static final int	LOG_TYPE_ERROR		= 1;	// error log.
	public	static final int	LOG_TYPE_DEBUG		= 2;	// debug log.
	public	static final int	LOG_TYPE_VERBOSE	= 3;	// verbose log.
	public	static final int	LOG_TYPE_WARNNING	= 4;	// warnning log.
	
	/**
	 * One queued panel line: nLogType picks its colour and strLog already holds the timestamp,
	 * marker and tag.
	 */
	public	class LogItem {
		public	int			nLogType		= LOG_TYPE_INFO;
		public	String		strLog			= null;
		
		public LogItem(int a_nLogType, String a_strLog) {
			nLogType	= a_nLogType;
			strLog		= a_strLog;
		}
	}
	
	/**
	 * Message codes read by m_Handler; both lead to view work, so they must reach the thread that
	 * owns the activity's views.
	 */
	public	final static int	INIT_ACTIVITY_LOG		= 10;
	public	final static int	UPDATE_ACTIVITY_LOG		= 11;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this manager, so
	 * every panel update runs there.
	 */
	Handler m_Handler = new Handler() {
		public	void handleMessage(Message msg) {
			switch ( msg.what ) {
				case	INIT_ACTIVITY_LOG:
					onInitActivityLog();
					break;
					
				case	UPDATE_ACTIVITY_LOG:
					ActivityLog();
					break;
			}
		}
	};
	
	/**
	 * False from AttachActivityLog until onInitActivityLog finishes; meanwhile log calls only
	 * queue lines and button clicks do not drain.
	 */
	private boolean		m_bInitActivityComplete	= false;
	
	/**
	 * Master switch: while false, every Log method returns without writing to logcat or the panel.
	 */
	private boolean		m_bShowLog			= false;
	private Activity	m_activityLog		= null;
	
	/**
	 * Counts rows added to the panel. It drives the alternating background and the number on the
	 * button, and is reset only when the panel is first built.
	 */
	int					m_nLogCount			= 0;
	RelativeLayout		m_layoutLog			= null;
	Button				m_btnLog			= null;
	ScrollView			m_sviewLog			= null;
	LinearLayout		m_layoutLogInScrollView	= null;
	/**
	 * When set, logcat gets this tag and the caller's tag moves into the message, wrapped in angle
	 * brackets.
	 */
	String				m_strTag			= null;
	
	List<LogItem>		m_ltLogPool			= null;	// logging threads add, the handler drains
	
	public static HLogManager shared() {

		synchronized(HLogManager.class) {
			if ( m_sharedInstance == null )
				m_sharedInstance = new HLogManager();
		}

		return m_sharedInstance;
	}

	// Default Constructor.
	public HLogManager() {
	}
	
	public boolean GetLogStatus() {
		return m_bShowLog;
	}
	
	public void SetLogStatus(boolean a_bShowLog) {
		m_bShowLog	= a_bShowLog;
	}
	
	/**
	 * The tag is copied with new String, so passing null throws NullPointerException.
	 */
	public void SetDefaultTag(String a_strTag) {
		m_strTag	= new String(a_strTag);
	}
	
	/**
	 * A null activity is ignored. Otherwise the panel is detached from the previous activity's
	 * view tree before switching, and building is deferred to the handler thread.
	 */
	public void AttachActivityLog(Activity a_activityLog) {
		if ( a_activityLog != null ) {
			if( m_activityLog != null && m_layoutLog != null ) {
				ViewManager		viewManager	= (ViewManager)m_layoutLog.getParent();
				viewManager.removeView(m_layoutLog);
			}
			
			m_activityLog			= a_activityLog;
			// Reset so lines logged during the switch wait in the pool until the panel is attached
			// again.
			m_bInitActivityComplete	= false;
			
			m_Handler.sendMessage(m_Handler.obtainMessage(INIT_ACTIVITY_LOG));
		}
	}
	
	/*
	 * Initialize Activity Logs.
	 */
	public	void onInitActivityLog() {
		// The panel is built only once. Later activities get the same views, so earlier rows and
		// the count are kept.
		if ( m_layoutLog == null ) {
			WindowManager		wm				= (WindowManager) m_activityLog.getSystemService(Context.WINDOW_SERVICE);
			Display				display			= wm.getDefaultDisplay();
			
			int					nLogBtnWidth	= 0;
			int					nScreenWidth	= display.getWidth();
			
			// The panel spans the full screen width; for a 1080-pixel screen, the button gets 1080
			// / 6 = 180 pixels.
			int					nLogManagerWidth= (int)( nScreenWidth	* 1.0 );
			
		    ViewGroup.LayoutParams paramLayoutLog	= new LinearLayout.LayoutParams(
		    														ViewGroup.LayoutParams.MATCH_PARENT,
		    														ViewGroup.LayoutParams.MATCH_PARENT );
		    RelativeLayout.LayoutParams paramViewLog	= new RelativeLayout.LayoutParams(
		    														ViewGroup.LayoutParams.MATCH_PARENT,
		    														ViewGroup.LayoutParams.MATCH_PARENT );
		    ViewGroup.LayoutParams		paramBtnLog		= null;
			ViewGroup.LayoutParams		paramSview		= new ViewGroup.LayoutParams( nLogManagerWidth, ViewGroup.LayoutParams.MATCH_PARENT );
		    LinearLayout.LayoutParams	paramOverLog	= new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
			
			// Init Elements.
			nLogBtnWidth		= nLogManagerWidth / 6;
			
			// The pool is created here, so until this runs a Log call finds no pool. Its exception
			// is swallowed by that method's catch, and the line reaches logcat only.
			m_ltLogPool			= Collections.synchronizedList(new ArrayList<LogItem>());
			m_nLogCount			= 0;
			m_layoutLog			= new RelativeLayout(m_activityLog);
			
			m_layoutLog.setLayoutParams(paramLayoutLog);
			m_layoutLog.setGravity(Gravity.TOP| Gravity.CENTER_HORIZONTAL);
			
			// This holder keeps the button at the right edge. It is added after the scroll view,
			// so it is drawn above it and stays clickable.
			RelativeLayout		layoutTmp		= new RelativeLayout(m_activityLog);
			paramLayoutLog						= new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
			layoutTmp.setLayoutParams(paramLayoutLog);
			layoutTmp.setGravity(Gravity.RIGHT);
			
			m_btnLog		= new Button(m_activityLog);
			paramBtnLog		= new ViewGroup.LayoutParams( nLogBtnWidth, ViewGroup.LayoutParams.WRAP_CONTENT );
			m_btnLog.setLayoutParams(paramBtnLog);
			// The label ends with the row count, starting at 0; ActivityLog rewrites it the same
			// way after each row.
			m_btnLog.setText("\u6fe1\uc493\ub807\n(0)");
			m_btnLog.setTextSize(9);
			
			m_sviewLog		= new ScrollView(m_activityLog);
			m_sviewLog.setLayoutParams(paramSview);
			m_sviewLog.setBackgroundColor(Color.WHITE);
			// Stretches the row container to the scroll view's height even when there are only a
			// few rows.
			m_sviewLog.setFillViewport(true);
			
			m_layoutLogInScrollView			
							= new LinearLayout(m_activityLog);
			m_layoutLogInScrollView.setLayoutParams(paramOverLog);
			m_layoutLogInScrollView.setOrientation(LinearLayout.VERTICAL);
			
			layoutTmp.addView(m_btnLog);
			
			m_layoutLog.addView(m_sviewLog);
			m_layoutLog.addView(layoutTmp);
			m_sviewLog.addView(m_layoutLogInScrollView);
			
			// addContentView lays the panel over the activity's existing content rather than
			// replacing it.
			m_activityLog.addContentView(m_layoutLog, paramViewLog);
			
			// Only the button shows at first; the list is toggled by clicks.
			m_sviewLog.setVisibility(View.GONE);
			
			// Events.
			m_btnLog.setOnClickListener( new View.OnClickListener() {
				public void onClick(View v) {
					// Each click first asks for pending lines to be drained, so opening the list
					// shows everything queued so far.
					if ( m_bInitActivityComplete ) {
						m_Handler.sendMessage(m_Handler.obtainMessage(UPDATE_ACTIVITY_LOG));
					}
					
					if ( m_sviewLog.getVisibility() == View.VISIBLE ) {
						m_sviewLog.setVisibility(View.GONE);
					} else {
						m_sviewLog.setVisibility(View.VISIBLE);
					}
				}
			} );
		} else {
			// Re-attach path: the existing panel goes onto the newly attached activity with
			// full-size parameters.
			m_activityLog.addContentView(m_layoutLog, new RelativeLayout.LayoutParams(
																ViewGroup.LayoutParams.MATCH_PARENT,
																ViewGroup.LayoutParams.MATCH_PARENT ));
		}
		
		// Nothing is drained here; lines queued before this point appear on the next log call or
		// button click.
		m_bInitActivityComplete	= true;
	}
	
	/**
	 * Moves every pooled line into the panel, oldest first, on the handler's thread; does nothing
	 * before the panel is complete.
	 */
	private	void ActivityLog() {
		if ( m_activityLog != null ) {
			if ( m_bInitActivityComplete ) {
				ViewGroup.LayoutParams	params	= null;
				
				do {
					// get(0) and remove(0) are separate calls. Only this method removes items, so
					// the head it reads is the one it removes.
					if ( m_ltLogPool == null || m_ltLogPool.size() < 1 )
						break;
					
					LogItem		curLog	= m_ltLogPool.get(0);
					m_ltLogPool.remove(0);
					
					// This view can be appeared on only activity context.
					TextView	textLog;
					
					textLog		= new TextView(m_activityLog);
					params		= new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
					
					textLog.setLayoutParams(params);
					textLog.setPadding(30, 10, 30, 10);
					textLog.setText(curLog.strLog);
					textLog.setTextSize(10);
					
					switch (curLog.nLogType) {
						case	LOG_TYPE_INFO:
							textLog.setTextColor(Color.BLACK);
							break;
						case	LOG_TYPE_ERROR:
							textLog.setTextColor(Color.RED);
							break;
						case	LOG_TYPE_DEBUG:
							textLog.setTextColor(Color.CYAN);
							break;
						case	LOG_TYPE_VERBOSE:
							textLog.setTextColor(Color.BLUE);
							break;
						case	LOG_TYPE_WARNNING:
							textLog.setTextColor(Color.MAGENTA);
							break;
						default:
							textLog.setTextColor(Color.BLACK);
							break;
					}
					
					// Alternating row colors.
					if ( m_nLogCount % 2 == 0 )
						textLog.setBackgroundColor(Color.WHITE);
					else
						textLog.setBackgroundColor(Color.rgb( 230, 230, 230 ));
					
					// Rows are appended in pool order. For example, rows 0 and 2 get a white
					// background and row 1 light grey; after three rows the button reads (3).
					m_layoutLogInScrollView.addView(textLog);
					
					m_nLogCount++;
					m_btnLog.setText( "\u6fe1\uc493\ub807\n(" + m_nLogCount + ")" );
				} while ( true );
			}
		}
	}
	
	/**
	 * Shorthand that always mirrors the line into the panel.
	 */
	public void LogI(String a_strTag, String a_strLog) {
		LogI(a_strTag, a_strLog, true);
	}
	
	/**
	 * With a_bShowActivity false, the message goes to logcat only.
	 */
	public void LogI(String a_strTag, String a_strLog, boolean a_bShowActivity) {
		if ( m_bShowLog ) {
			// For example, default tag "App", caller tag "Net" and text "ok" give Log.i("App",
			// "<Net>ok"); without a default tag it is Log.i("Net", "ok").
			if ( m_strTag == null ) {
				Log.i(a_strTag, a_strLog);
			} else {
				Log.i(m_strTag, "<" + a_strTag + ">" + a_strLog);
			}

			String		strLogItem	= null;

			try {
				if ( a_bShowActivity && m_activityLog != null ) {
					// The panel line always shows the caller's tag, as in "[time] <I> Net => ok",
					// whatever the default tag is.
					strLogItem		= "[" + HUtil.GetCurTimeOnlyIncludeMillis() + "]" + " <I> " + a_strTag + " => " + a_strLog;
					m_ltLogPool.add(new LogItem(LOG_TYPE_INFO, strLogItem));
				
					// Before the panel is complete the line stays pooled and no drain is
					// requested.
					if ( m_bInitActivityComplete ) {
						m_Handler.sendMessage(m_Handler.obtainMessage(UPDATE_ACTIVITY_LOG));
					}
				}
			} catch (Exception e) {	}
		}
	}
	
	public void LogE(String a_strTag, String a_strLog) {
		LogE(a_strTag, a_strLog, true);
	}
	
	/**
	 * Same flow as LogI, with the <E> marker and red text.
	 */
	public void LogE(String a_strTag, String a_strLog, boolean a_bShowActivity) {
		if ( m_bShowLog ) {
			if ( m_strTag == null ) {
				Log.e(a_strTag, a_strLog);
			} else {
				Log.e(m_strTag, "<" + a_strTag + ">" + a_strLog);
			}
			
			String		strLogItem	= null;

			try {
				if ( a_bShowActivity && m_activityLog != null ) {
					strLogItem		= "[" + HUtil.GetCurTimeOnlyIncludeMillis() + "]" + " <E> " + a_strTag + " => " + a_strLog;
					m_ltLogPool.add(new LogItem(LOG_TYPE_ERROR, strLogItem));
					
					if ( m_bInitActivityComplete ) {
						m_Handler.sendMessage(m_Handler.obtainMessage(UPDATE_ACTIVITY_LOG));
					}
				}
			} catch (Exception e) {	}
		}
	}
	
	public void LogD(String a_strTag, String a_strLog) {
		LogD(a_strTag, a_strLog, true);
	}
	
	/**
	 * Same flow as LogI, with the <D> marker and cyan text.
	 */
	public void LogD(String a_strTag, String a_strLog, boolean a_bShowActivity) {
		if ( m_bShowLog ) {
			if ( m_strTag == null ) {
				Log.d(a_strTag, a_strLog);
			} else {
				Log.d(m_strTag, "<" + a_strTag + ">" + a_strLog);
			}
			
			String		strLogItem	= null;

			try {
				if ( a_bShowActivity && m_activityLog != null ) {
					strLogItem		= "[" + HUtil.GetCurTimeOnlyIncludeMillis() + "]" + " <D> " + a_strTag + " => " + a_strLog;
					m_ltLogPool.add(new LogItem(LOG_TYPE_DEBUG, strLogItem));
					
					if ( m_bInitActivityComplete ) {
						m_Handler.sendMessage(m_Handler.obtainMessage(UPDATE_ACTIVITY_LOG));
					}
				}
			} catch (Exception e) {	}
		}
	}
	
	public void LogV(String a_strTag, String a_strLog) {
		LogV(a_strTag, a_strLog, true);
	}
	
	/**
	 * Same flow as LogI, with the <V> marker and blue text.
	 */
	public void LogV(String a_strTag, String a_strLog, boolean a_bShowActivity) {
		if ( m_bShowLog ) {
			if ( m_strTag == null ) {
				Log.v(a_strTag, a_strLog);
			} else {
				Log.v(m_strTag, "<" + a_strTag + ">" + a_strLog);
			}
			
			String		strLogItem	= null;

			try {
				if ( a_bShowActivity && m_activityLog != null ) {
					strLogItem		= "[" + HUtil.GetCurTimeOnlyIncludeMillis() + "]" + " <V> " + a_strTag + " => " + a_strLog;
					m_ltLogPool.add(new LogItem(LOG_TYPE_VERBOSE, strLogItem));
					
					if ( m_bInitActivityComplete ) {
						m_Handler.sendMessage(m_Handler.obtainMessage(UPDATE_ACTIVITY_LOG));
					}
				}
			} catch (Exception e) {	}
		}
	}
	
	public void LogW(String a_strTag, String a_strLog) {
		LogW(a_strTag, a_strLog, true);
	}

	/**
	 * Same flow as LogI, with the <W> marker and magenta text.
	 */
	public void LogW(String a_strTag, String a_strLog, boolean a_bShowActivity) {
		if ( m_bShowLog ) {
			if ( m_strTag == null ) {
				Log.w(a_strTag, a_strLog);
			} else {
				Log.w(m_strTag, "<" + a_strTag + ">" + a_strLog);
			}
			
			String		strLogItem	= null;

			try {
				if ( a_bShowActivity && m_activityLog != null ) {
					strLogItem		= "[" + HUtil.GetCurTimeOnlyIncludeMillis() + "]" + " <W> " + a_strTag + " => " + a_strLog;
					m_ltLogPool.add(new LogItem(LOG_TYPE_WARNNING, strLogItem));
					
					if ( m_bInitActivityComplete ) {
						m_Handler.sendMessage(m_Handler.obtainMessage(UPDATE_ACTIVITY_LOG));
					}
				}
			} catch (Exception e) {	}
		}
	}
}
