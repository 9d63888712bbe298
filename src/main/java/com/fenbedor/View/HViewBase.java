/*
 * Base for frame-layout screens that subclasses complete with back-key handling, refresh and
 * teardown. releaseView runs the subclass cleanup first, then passes the whole view tree to
 * HUtil.recycleAllViews.
 */
package com.fenbedor.View;

import android.content.Context;
import android.widget.FrameLayout;

import com.fenbedor.Util.HUtil;

abstract public class HViewBase extends FrameLayout {

	protected Context m_context = null;

	public abstract boolean 	onProcessBackEvent();
	public abstract void        updateView();
	
	protected abstract void		onReleaseView();
	public void					releaseView() {
		onReleaseView();
		HUtil.recycleAllViews(this);
	}

	public void onPause(){

	}

	public void onResume(){

	}

	public HViewBase(Context context) {
		super(context);
		m_context = context;
	}

	public void destroyDrawingCache() {
		super.destroyDrawingCache();
	}

}
