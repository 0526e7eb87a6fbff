/*
 * Click listener that moves the web view back one page when it has history; with no history the
 * click does nothing.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class GoBackClickListener implements View.OnClickListener {
	final WebViewActivity activity;
	
	private GoBackClickListener(WebViewActivity activity) {
		this.activity = activity;
	}
	
	GoBackClickListener(WebViewActivity activity, byte b) {
		this(activity);
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        }
	}
}
