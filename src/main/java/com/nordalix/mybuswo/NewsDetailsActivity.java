/*
 * Shows one news item fetched from the bus server. onCreate passes the loader Runnable to
 * BaseActivity.initActivity and decodes the CommonParam bytes sent by the launching intent. It
 * then builds an HttpRequest with code 1011 and this activity as the DataCallback, schedules a
 * refresh and shows a progress notice. The options menu returns to the list or shares the item;
 * sharing works only after newsItem has been set.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.BaseActivity;
import com.nordalix.mybuswo.defines.CommonParam;
import com.nordalix.mybuswo.defines.DataCallback;
import com.nordalix.mybuswo.defines.NewsItem;

/**
 * 
 * 新闻详细信息
 * 
 */
public class NewsDetailsActivity extends BaseActivity implements DataCallback {

	NewsItem newsItem = null;

	CommonParam commonParam = null;
	/**
	 * Built when the field is initialized, so it exists before onCreate passes it to initActivity.
	 */
	Runnable loader = new NewsDetailsLoader(this);
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, loader);
		setContentView(R.layout.newsdetails);
		
		if (!AppConfig.checkLoggedIn(this)) {
			return;
		}
        
        hideTopNotify();
        showMenuButton();
        // Reads the "CommonParam" byte-array extra, which the launching activity has to supply for
        // the request below.
        commonParam = CommonParam.fromBytes(getIntent().getByteArrayExtra("CommonParam"));		

		request = new HttpRequest(AppConfig.busServerUrl, 1011, commonParam, this);

		scheduleRefresh();
		showProgress(true, getResources().getString(R.string.is_reading_data));	
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) { 
		menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "列表");
		menu.add(Menu.NONE, Menu.FIRST +1, Menu.NONE, "分享");
		
		super.onCreateOptionsMenu(menu);
		return true; 
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()) {
    		case Menu.FIRST: {
		    	Intent intent = new Intent(this, NewsListActivity.class);
		    	// REORDER_TO_FRONT brings an existing list activity forward instead of stacking a
		    	// new one, and finish closes this detail page.
		    	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		    	startActivity(intent);    		
		    	finish();
    		}
    		
    		break;
    		case Menu.FIRST + 1: {
    			// Sharing is skipped without any message while newsItem is still null.
    			if (newsItem != null) {
	    			AppConfig.showShareDialog(this, "资讯分享", newsItem.getShareContent());
    			}
    		}
    		
    		break;
    	}
    	
		// Both handled items still go on to the base handler afterwards.
		return super.onOptionsItemSelected(item);
    }
}
