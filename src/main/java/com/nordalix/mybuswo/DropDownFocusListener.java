/*
 * Focus listener that opens the address field's drop-down list whenever the field gains focus;
 * losing focus does nothing.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class DropDownFocusListener implements View.OnFocusChangeListener {
	final WebViewActivity activity;
	
	DropDownFocusListener(WebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
            activity.addressInput.showDropDown();
        }
	}
}
