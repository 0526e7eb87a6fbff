/*
 * Handles taps on the taxi menu list according to each entry's "ItemIndex". A value of 0 opens the
 * taxi map screen, 1 shows the call history, and any other value does nothing.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * 点击出租车可视化或手工叫车，相应动作
 */
final class TaxiItemClickListener implements AdapterView.OnItemClickListener {
	TaxiItemClickListener(TaxiActivity a) {
		this.activity = a;
	}
	public final void onItemClick(AdapterView<?> parent, View view, int pos,
			long id) {
		@SuppressWarnings("unchecked")
		HashMap<String, Object> hashMap = (HashMap<String, Object>) parent
				.getItemAtPosition(pos);
		// ItemIndex can be stored as any object, and it is parsed from its string form, so a
		// non-numeric value throws NumberFormatException.
		int itemIndex = Integer.parseInt(hashMap.get("ItemIndex").toString());
		if (itemIndex == 0) {
			// 可视化叫车
			Intent intent = new Intent();
            intent.setClass(activity, RTaxiMapActivity.class);
			activity.startActivity(intent);
		} else if (itemIndex == 1) {
			activity.showCallHistory();
		}
	}
  final TaxiActivity activity;
}
