/*
 * Handles a tap on a news list row. The row's HashMap holds the NewsItem under the key "NewsItem",
 * which is passed to the static open. For an item that needs login, with no phone id assigned and
 * the local login area in effect, open shows a toast and goes to registration. Otherwise it starts
 * NewsDetailsActivity with the item id, marks the item read and broadcasts the new-tip-checked
 * action.
 */
package com.nordalix.mybuswo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.CommonParam;
import com.nordalix.mybuswo.defines.NewsItem;

import java.util.HashMap;

public final class NewsListItemClickListener implements AdapterView.OnItemClickListener
{
	final NewsListActivity activity;
	
	NewsListItemClickListener(NewsListActivity newslistactivity)
    {
        super();
        activity = newslistactivity;
    }

	@Override
    public final void onItemClick(AdapterView adapterview, View view, int pos, long l)
    {
        HashMap hashmap = (HashMap)activity.newsListView.getItemAtPosition(pos);
        
        final NewsItem tempitem = (NewsItem)hashmap.get("NewsItem");
        open(activity, tempitem);
    }

    /** Opens the details of a news item, or asks the user to register first: the list and the title strip. */
    public static void open(Activity activity, NewsItem tempitem)
    {
        // All three conditions must hold. An item with needLogin "1" still opens normally once a
        // phone id is assigned.
        if(tempitem.getNeedLogin().equals("1") && !HttpRequest.isPhoneIdAssigned() && RegisterActivity.isLocalLoginArea())
        {
            Toast.makeText(activity, R.string.action_need_login, Toast.LENGTH_LONG).show();
            AppConfig.openRegister(activity);
        } else
        {    
	        // Only the id goes into the serialized CommonParam.
	        CommonParam cp = new CommonParam();
	        cp.setId(tempitem.getId());
	        Intent it = new Intent();
	        it.putExtra("CommonParam", cp.serialize());
	        it.setClass(activity, NewsDetailsActivity.class);
	        activity.startActivity(it);
	        
	        AppConfig.markNewsRead(activity, tempitem);
	        new LocationBroadcaster(activity).broadcast(AppConfig.newTipCheckedAction);
        }
        
    }
}
