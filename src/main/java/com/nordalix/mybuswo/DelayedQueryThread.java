/*
 * Background thread that waits 100 ms and then runs searchPoi for its query. Afterwards it always
 * posts message 0 to the activity's uiHandler, even if the wait is interrupted or the search
 * throws.
 */
package com.nordalix.mybuswo;

import android.os.Message;

final class DelayedQueryThread extends Thread {

	final ZhanZhanParamActivity activity;
	private final String query;
	
	DelayedQueryThread(ZhanZhanParamActivity activity, String query) {
		this.activity = activity;
		this.query = query;
	}	
	
	@Override
	public final void run(){
		try {
			sleep(100);
			try {
				ZhanZhanParamActivity.searchPoi(activity, query);
			} catch (Exception e) {
				e.printStackTrace();
			}
			}catch(Exception e){
		} finally {				
			Message msg = activity.uiHandler.obtainMessage (0);
			activity.uiHandler.sendMessage(msg);
		}
	}
}
