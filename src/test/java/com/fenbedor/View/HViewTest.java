/*
 * Checks that HVerticalScrollView and HHorizontalScrollView pass measure, scroll, touch and
 * intercept calls to the listeners set on them. It also checks that HViewBase.releaseView calls
 * onReleaseView before tearing down its children. Events are logged as strings in order and
 * compared once at the end of each test.
 */
package com.fenbedor.View;

import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.*;
import android.widget.ImageView;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The scroll views' listeners and HViewBase.releaseView. */
@RunWith(RobolectricTestRunner.class)
public class HViewTest {
	private final Application m_app = RuntimeEnvironment.getApplication();
	private final List<String> m_events = new ArrayList<String>();
	/**
	 * A single down event is reused for the touch call of both scroll views.
	 */
	private final MotionEvent m_down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);

	/**
	 * Adds a 1000x1000 child and lays the group out at 100x100 so there is content to scroll.
	 */
	private void layout(ViewGroup a_view) {
		View child = new View(m_app);
		child.setMinimumWidth(1000);
		child.setMinimumHeight(1000);
		a_view.addView(child);
		int nSpec = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
		a_view.measure(nSpec, nSpec);
		a_view.layout(0, 0, 100, 100);
	}

	@Test
	public void scrollViewsReportScrollMeasureAndTouch() {
		HVerticalScrollView vertical = new HVerticalScrollView(m_app);
		vertical.setOnHScrollListener(new HVerticalScrollView.HVerticalScrollViewListener() {
			public void onScrollChanged(int l, int t, int oldl, int oldt) { m_events.add("v scroll " + t); }
			public void onMeasure(int w, int h) { m_events.add("v measure"); }
		});
		vertical.setOnHEventListener(new HVerticalScrollView.HEventListener() {
			public boolean onInterceptTouchEvent(MotionEvent ev) { return false; }
			public boolean onTouchEvent(MotionEvent ev) { m_events.add("v touch"); return true; }
		});
		layout(vertical);
		// The scroll listener receives the new top, 50, and the touch call returns the listener's
		// true.
		vertical.scrollTo(0, 50);
		assertTrue(vertical.onTouchEvent(m_down));

		HHorizontalScrollView horizontal = new HHorizontalScrollView(m_app);
		horizontal.setOnHScrollListener(new HHorizontalScrollView.HHorizontalScrollViewListener() {
			public void onScrollChanged(int l, int t, int oldl, int oldt) { m_events.add("h scroll " + l); }
			public void onMeasure(int w, int h) { m_events.add("h measure"); }
		});
		horizontal.setOnHEventListener(new HHorizontalScrollView.HEventListener() {
			public boolean onInterceptTouchEvent(MotionEvent ev) { m_events.add("h intercept"); return true; }
			public boolean onTouchEvent(MotionEvent ev) { return false; }
		});
		layout(horizontal);
		horizontal.scrollTo(30, 0);
		// The horizontal view returns whatever its intercept listener returns.
		assertTrue(horizontal.onInterceptTouchEvent(m_down));
		// For each view, measure comes before scroll because layout runs before scrollTo.
		assertEquals("[v measure, v scroll 50, v touch, h measure, h scroll 30, h intercept]", m_events.toString());
	}

	@Test
	public void releaseViewRunsTheHookThenRecyclesChildren() {
		ImageView image = new ImageView(m_app);
		image.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		HViewBase view = new HViewBase(m_app) {
			public boolean onProcessBackEvent() { return false; }
			public void updateView() { }
			protected void onReleaseView() { m_events.add("hook " + getChildCount()); }
		};
		view.addView(image);
		// The hook still sees the one attached child. After it, the children are removed, the
		// image's bitmap is released from its drawable and the image is hidden.
		view.releaseView();
		assertEquals("[hook 1]", m_events.toString());
		assertEquals(0, view.getChildCount());
		assertNull(((BitmapDrawable) image.getDrawable()).getBitmap());
		assertEquals(View.GONE, image.getVisibility());
	}
}
