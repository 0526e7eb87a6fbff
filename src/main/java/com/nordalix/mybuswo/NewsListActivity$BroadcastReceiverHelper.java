/*
 * Handles broadcasts for NewsListActivity. A news-title result closes the refresh dialog, then
 * either reloads the list or shows a "no news" toast. A new-tip broadcast only reloads the list.
 * The list activity creates one instance per action in onStart and unregisters both in onStop.
 */
package com.nordalix.mybuswo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.nordalix.mybuswo.defines.AppConfig;

/* 接收后台服务的广播 */
public class NewsListActivity$BroadcastReceiverHelper extends BroadcastReceiver {
	Context context = null;
	final NewsListActivity newsListActivity;
	
    public NewsListActivity$BroadcastReceiverHelper(NewsListActivity newsListActivity, Context context) {
		super();
		this.newsListActivity = newsListActivity;
		this.context = context;
	}

	public final void register(String action) {
    	IntentFilter filter = new IntentFilter();
    	filter.addAction(action);
    	
    	context.registerReceiver(NewsListActivity$BroadcastReceiverHelper.this, filter);
    }
    
    @Override
	public void onReceive(Context context, Intent intent) {
    	String action = intent.getAction();

    	if (action.equals(AppConfig.newsTitleAction)) {
    		// The dialog is hidden and dismissed, then the field is cleared, so a later result
    		// skips this block.
    		if (newsListActivity.progressDialog2 != null) {
    			newsListActivity.progressDialog2.hide();
    			newsListActivity.progressDialog2.dismiss();
    			newsListActivity.progressDialog2 = null;
			}

    		// Only an exact "OK" in the "Msg" extra counts as success; any other value leads to
    		// the empty-news toast.
    		boolean gotGoodData = intent.getStringExtra("Msg").equals("OK");

    		if (gotGoodData) {
    			newsListActivity.loadNews();
    		} else {
    			Toast.makeText(newsListActivity, "暂无" + newsListActivity.getResources().getString(R.string.news), Toast.LENGTH_SHORT).show();
    		}
    	} else if (action.equals(AppConfig.newTipCheckedAction)) {
    		// A new-tip broadcast reloads the list so the new-item icons match the saved history.
    		newsListActivity.loadNews();
    	}
    }
}
