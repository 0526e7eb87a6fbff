/*
 * Applies a finished advice request to the activity, and only when responseCode is 151. It clears
 * the unread count, broadcasts newTipCheckedAction, updates the loading state, parses and appends
 * the returned advice page, and refreshes the list. Any exception closes the activity.
 */
package com.nordalix.mybuswo;

import com.nordalix.mybuswo.defines.AdviceList;
import com.nordalix.mybuswo.defines.AppConfig;

final class AdviceLoadRunnable implements Runnable {
	final AdviceAndReplyActivity activity;
	
	AdviceLoadRunnable(AdviceAndReplyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		try {
			if (activity.responseCode == 151) {
				
				AdviceAndReplyActivity.unreadCount = 0;
				
				new LocationBroadcaster(activity).broadcast(AppConfig.newTipCheckedAction);
				
    			activity.updateLoadingState();
				
				if (activity.responseData!=null && activity.responseData.length != 0) {	 
					activity.adviceList = AdviceList.fromBytes(activity.responseData);	
					 
					AdviceAndReplyActivity.appendAdviceItems(activity);

			    	activity.hasMore = true;				
					// A page shorter than pageSize is treated as the last one, so 7 items with a
					// pageSize of 10 disables loading more and shows the hint.
					if (activity.adviceList.getItems().size() < activity.pageSize) {
						activity.listView3.setMoreEnabled(false);
    					AdviceAndReplyActivity.showNoMoreHint(activity);
					}
				}
				activity.hasMore = true;
		    	activity.listView3.refresh();
			}
		} catch (Exception e) {
			activity.finish();
		}
	}
}
