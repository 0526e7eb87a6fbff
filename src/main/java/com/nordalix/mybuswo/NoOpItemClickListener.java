/*
 * Item click listener that fetches the tapped item from the activity's listView by its position
 * and takes no other action.
 */
package com.nordalix.mybuswo;

import android.view.View;
import android.widget.AdapterView;

final class NoOpItemClickListener implements AdapterView.OnItemClickListener {
	final UseStatisticActivity activity;
	
	NoOpItemClickListener(UseStatisticActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.listView.getItemAtPosition(position);
	}
}
