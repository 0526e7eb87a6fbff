/*
 * Click listener that first runs loadHistoryItems on the WebViewActivity and then opens the
 * address field's drop-down list.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class DropDownClickListener implements View.OnClickListener {
	final WebViewActivity activity;
	
	DropDownClickListener(WebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		WebViewActivity.loadHistoryItems(activity);
        activity.addressInput.showDropDown();
	}
}
