/*
 * WebViewClient for WebViewActivity. In debugMode it logs resource loads and finished pages;
 * otherwise it caches the finished URL by pageType and reports a user-requested load once. Every
 * link is opened inside the same web view.
 */
package com.nordalix.mybuswo;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nordalix.mybuswo.defines.AppConfig;

final class PageLoadWebViewClient extends WebViewClient {
	final WebViewActivity activity;
	
	PageLoadWebViewClient(WebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onLoadResource(WebView view, String url) {
		if (activity.debugMode) {
			WebViewActivity.logPageEvent(activity, url, "onLoadResource:");
		}
		
		super.onLoadResource(view, url);
	}
	
	@Override
    public final void onPageFinished(WebView view, String url) 
    {    
    	// The try keeps a failure here, such as a null pageType, from skipping
    	// super.onPageFinished.
    	try	{
    		if (activity.debugMode) {
    			WebViewActivity.logPageEvent(activity, url, "onPageFinished:");
    		} else {    			
    			// A pageType that matches userInfoUrl or userPassUrl, ignoring case, stores the
    			// finished URL in cachedPageOne or cachedPageTwo; any other type stores nothing.
    			if (activity.pageType.equalsIgnoreCase(AppConfig.userInfoUrl)) {
    				WebViewActivity.cachedPageOne = url;
    			} else if (activity.pageType.equalsIgnoreCase(AppConfig.userPassUrl)) {
    				WebViewActivity.cachedPageTwo = url;
    			}
    			
    			if (!activity.currentUrl.equals("")) {
    				WebViewActivity.onUrlLoaded(activity);
    				activity.currentUrl = "";
    			}
    		}
    	} catch (Exception e) {
    		e.printStackTrace();	
    	}
    	
        super.onPageFinished(view, url); 
    }
	
	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		System.out.println("ERROR:"+failingUrl); 
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
