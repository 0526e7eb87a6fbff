/*
 * Listens for one broadcast action on behalf of MoreActivity and, when the new-tip action arrives,
 * asks it to recompute its badges through onExitSignal. register has to be called after
 * construction, and the owner unregisters the receiver in onDestroy.
 */
package com.nordalix.mybuswo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.nordalix.mybuswo.defines.AppConfig;

public class MoreActivity$BroadcastReceiverHelper extends BroadcastReceiver {
	Context context = null;
	final MoreActivity moreActivity;
	
    public MoreActivity$BroadcastReceiverHelper(MoreActivity moreActivity, Context context) {
		super();
		this.moreActivity = moreActivity;
		this.context = context;
	}

	public final void register(String action) {
    	IntentFilter filter = new IntentFilter();
    	filter.addAction(action);
    	
    	// Registers with the context given to the constructor, which MoreActivity passes as
    	// itself.
    	context.registerReceiver(MoreActivity$BroadcastReceiverHelper.this, filter);
    }
    
    @Override
	public void onReceive(Context context, Intent intent) {
    	String action = intent.getAction();
    
    	// Any other action reaching this receiver is ignored.
    	if (action.equals(AppConfig.newTipCheckedAction)) {
    		moreActivity.onExitSignal();
    	}
    }
}
