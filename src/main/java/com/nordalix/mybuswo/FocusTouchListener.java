/*
 * Touch listener that gives the web view focus on every touch and returns false, so the touch
 * still reaches the normal view handling.
 */
package com.nordalix.mybuswo;

import android.view.MotionEvent;
import android.view.View;

final class FocusTouchListener implements View.OnTouchListener {
	final WebViewActivity activity;
	
	private FocusTouchListener(WebViewActivity activity) {
		this.activity = activity;
	}	
	
	FocusTouchListener(WebViewActivity activity, byte b) {
		this(activity);
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		activity.webView.requestFocusFromTouch();
	    return false;
	}
}
