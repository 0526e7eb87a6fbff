/*
 * Receives a search result list in Message.obj on the given looper's thread. A null or empty list
 * shows a toast and finishes the activity. Otherwise it sets up the page buttons, publishes the
 * list as SearchState.results with resultType 1, and installs a new adapter and item listener.
 */
package com.nordalix.mybuswo.mapsearch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.util.List;

final class PoiResultHandler extends Handler
{
	final NearByListActivity activity;

	public PoiResultHandler(NearByListActivity paramNearByListActivity, Looper paramLooper)
	{
		super(paramLooper);
		this.activity = paramNearByListActivity;
	}

	public final void handleMessage(Message paramMessage)
	{
		List localList = (List)paramMessage.obj;
		if ((localList == null) || (localList.size() == 0))
		{
			Toast.makeText(this.activity, "没有相关兴趣点", Toast.LENGTH_SHORT).show();
			this.activity.finish();
		}
		else
		{
			NearByListActivity.initPageButtons(this.activity);
			// Set before the adapter is built, because NearbyListAdapter reads SearchState.results
			// directly for its count and rows.
			SearchState.resultType = 1;
			SearchState.results = localList;
			NearbyListAdapter localNearbyListAdapter = new NearbyListAdapter(this.activity, this.activity);
			this.activity.listView.setAdapter(localNearbyListAdapter);
			this.activity.listView.setOnItemClickListener(new PoiItemClickListener(this));
		}
	}
}
