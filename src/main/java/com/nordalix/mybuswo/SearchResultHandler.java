/*
 * Handler for ZhanZhanParamActivity. Message 0 ends a place search and shows its results, and
 * message 1 hands the route response to handleRouteResult.
 */
package com.nordalix.mybuswo;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class SearchResultHandler extends Handler {
	final ZhanZhanParamActivity activity;
	
	private SearchResultHandler(ZhanZhanParamActivity activity) {
		this.activity = activity;
	}
	
	SearchResultHandler(ZhanZhanParamActivity activity, byte b) {
		this(activity);
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) { 
		 case 0: 
			 ZhanZhanParamActivity.progressDialog.dismiss();
        	 // A null busStations shows nothing once the dialog closes; an empty list shows a long
        	 // "nothing found" toast, since duration 1 is LENGTH_LONG.
        	 if (activity.busStations != null) {
        		 if (activity.busStations.size() != 0) {
        			 ZhanZhanParamActivity.showPoiDialog(activity, activity);
        		 } else {
        			 Toast.makeText(activity,
        					 "对不起，没有找到相关地点",
        					 1).show();
        		 }
        	 }
             break; 
		 case 1:
			 // what 1 applies responseData.
			 ZhanZhanParamActivity.handleRouteResult(activity, activity.responseData);
			 break;
		}	
	}
}
