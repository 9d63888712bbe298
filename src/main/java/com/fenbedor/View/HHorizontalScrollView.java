/*
 * Extends the platform horizontal scroll view so outside code can follow scroll and measure passes
 * and can see touch events first. Each listener is optional, is set through its own setter, and
 * replaces any earlier one. For touches, the event listener is asked first. The built-in scrolling
 * logic runs only when the listener returns false, so a listener that returns true takes that
 * event away from the scroll view.
 */
package com.fenbedor.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class HHorizontalScrollView extends HorizontalScrollView {

	private Context m_context = null;

	/**
	 * Gets scroll and measure callbacks; while null, nothing is forwarded.
	 */
	private HHorizontalScrollViewListener 	m_listener = null;
	/**
	 * While null, every touch goes straight to the base scroll view.
	 */
	private HEventListener					m_listenerEvent = null;

	public interface HHorizontalScrollViewListener {
		void	onScrollChanged(int l, int t, int oldl, int oldt);
		void    onMeasure(int widthMeasureSpec, int heightMeasureSpec);
	}

	public interface HEventListener {
		boolean onInterceptTouchEvent(MotionEvent ev);
		boolean onTouchEvent(MotionEvent ev);
	}
	
	public void setOnHScrollListener(
			HHorizontalScrollViewListener a_listener) {
		m_listener = a_listener;
	}

	public void setOnHEventListener(
			HEventListener a_listener) {
		m_listenerEvent = a_listener;
	}

	public HHorizontalScrollView(Context context) {
		super(context);
		m_context = context;
	}

	public HHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		m_context = context;
	}

	public HHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_context = context;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Super runs first, so the new scroll offset is already applied when the listener hears
		// about it.
		super.onScrollChanged(l, t, oldl, oldt);
		if(m_listener != null)
			m_listener.onScrollChanged(l, t, oldl, oldt);
	}

	@SuppressLint("WrongCall")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The listener receives the raw measure specs, not the measured size, but it is called
		// after super has recorded that size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(m_listener != null)
			m_listener.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// A true result from the listener claims the gesture for this view, the same as the base
		// class intercepting it.
		boolean bRet = false;
		if(m_listenerEvent != null)
			bRet = m_listenerEvent.onInterceptTouchEvent(event);
		if(!bRet)
			bRet = super.onInterceptTouchEvent(event);
		return bRet;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When the listener consumes the event, the view does not scroll for it.
		boolean bRet = false;
		if(m_listenerEvent != null)
			bRet = m_listenerEvent.onTouchEvent(event);
		if(!bRet)
			bRet = super.onTouchEvent(event);
		return bRet;
	}

}
