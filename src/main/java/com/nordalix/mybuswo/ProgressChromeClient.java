/*
 * Shows load progress in the web activity's title and progress bar, and restores the app name as
 * the title at 100 percent.
 */
package com.nordalix.mybuswo;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
	final WebViewActivity activity;
	
	ProgressChromeClient(WebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		activity.setPageTitle("页面加载中，请稍候..." + newProgress + "%");
		// Progress is scaled by 100 to the 0 to 10000 window range, so 45 percent becomes 4500.
		activity.setProgress(newProgress * 100);
        if (newProgress == 100) {
            activity.setPageTitle(activity.getResources().getString(R.string.app_name));
        }
	}
}
