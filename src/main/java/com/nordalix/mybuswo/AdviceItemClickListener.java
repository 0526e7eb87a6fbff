/*
 * Item click listener for the advice list that looks up the tapped entry in the activity's items
 * list by its position and takes no other action.
 */
package com.nordalix.mybuswo;

import android.view.View;
import android.widget.AdapterView;

final class AdviceItemClickListener implements AdapterView.OnItemClickListener {
	final AdviceAndReplyActivity activity;
	
	AdviceItemClickListener(AdviceAndReplyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> p, View v, int s, long i) {	
		
		activity.items.get(s);	    
	    
	}
}
