/*
 * Click handler that hides the soft keyboard, gives the web view focus and loads the trimmed text
 * of the address field.
 */
package com.nordalix.mybuswo;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

final class LoadUrlClickListener implements View.OnClickListener {
	final WebViewActivity activity;
	
	private LoadUrlClickListener(WebViewActivity activity) {
		this.activity = activity;
	}	
	
	LoadUrlClickListener(WebViewActivity activity, byte b) {
		this(activity);
	}
	
	@Override
	public final void onClick(View v) {
		InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(
	               Context.INPUT_METHOD_SERVICE); 
	       if(imm.isActive()){ 
	           imm.hideSoftInputFromWindow(
	        		   v.getApplicationWindowToken()    
	                   ,0);                
	       } 
	       
	       activity.webView.requestFocusFromTouch();
	       
	       activity.currentUrl = activity.addressInput.getText().toString().trim();
	       if (activity.currentUrl.equals("") || activity.currentUrl.equals("http://")) {
	    	   Toast.makeText(activity,"请输入网址",Toast.LENGTH_SHORT).show();
	    	   activity.currentUrl = "";
	       } else {
	    	   // currentUrl stays set, so PageLoadWebViewClient.onPageFinished can call
	    	   // onUrlLoaded once and then clear it.
	    	   activity.webView.loadUrl(activity.currentUrl);
	       }
	}
}
