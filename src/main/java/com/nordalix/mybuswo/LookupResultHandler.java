/*
 * Handler that, on message 1, appends the lookup thread's output text to the activity's resultView
 * on the handler's own thread; it ignores all other messages.
 */
package com.nordalix.mybuswo;

import android.os.Handler;
import android.os.Message;

final class LookupResultHandler extends Handler {
	final CellTowerLookupThread thread;
	
	LookupResultHandler(CellTowerLookupThread thread) {
		this.thread = thread;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
        case 1:
        	thread.activity.resultView.append(thread.output.toString());
            break;
        }
		super.handleMessage(msg);
	}
}
