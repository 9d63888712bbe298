/*
 * Extends the platform vertical scroll view in the same way as its horizontal counterpart. Scroll
 * and measure passes are reported to one optional listener, and touch events are offered to
 * another before the base class sees them. Each setter replaces the earlier listener, and null
 * switches forwarding off. When the touch listener returns true, the event counts as handled and
 * the built-in vertical scrolling never sees it.
 */
package com.fenbedor.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class HVerticalScrollView extends ScrollView {

	private Context m_context = null;

	/**
	 * Null means scroll and measure passes are not reported.
	 */
	private HVerticalScrollViewListener 	m_listener = null;
	/**
	 * Null means the base ScrollView handles every touch by itself.
	 */
	private HEventListener					m_listenerEvent = null;

	public interface HVerticalScrollViewListener {
		void	onScrollChanged(int l, int t, int oldl, int oldt);
		void    onMeasure(int widthMeasureSpec, int heightMeasureSpec);
	}

	public interface HEventListener {
		boolean onInterceptTouchEvent(MotionEvent ev);
		boolean onTouchEvent(MotionEvent ev);
	}
	
	public void setOnHScrollListener(
			HVerticalScrollViewListener a_listener) {
		m_listener = a_listener;
	}

	public void setOnHEventListener(
			HEventListener a_listener) {
		m_listenerEvent = a_listener;
	}

	public HVerticalScrollView(Context context) {
		super(context);
		m_context = context;
	}

	public HVerticalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		m_context = context;
	}

	public HVerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_context = context;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The base class updates its state first, so the listener sees the current scroll
		// position.
		super.onScrollChanged(l, t, oldl, oldt);
		if(m_listener != null)
			m_listener.onScrollChanged(l, t, oldl, oldt);
	}

	@SuppressLint("WrongCall")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Callers get the incoming specs after super has set the measured dimensions.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(m_listener != null)
			m_listener.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The base interception runs only when there is no listener or the listener returns false.
		boolean bRet = false;
		if(m_listenerEvent != null)
			bRet = m_listenerEvent.onInterceptTouchEvent(event);
		if(!bRet)
			bRet = super.onInterceptTouchEvent(event);
		return bRet;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The base ScrollView sees the event only if the listener did not consume it.
		boolean bRet = false;
		if(m_listenerEvent != null)
			bRet = m_listenerEvent.onTouchEvent(event);
		if(!bRet)
			bRet = super.onTouchEvent(event);
		return bRet;
	}

}
