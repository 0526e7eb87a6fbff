/*
 * Click listener that opens the drop-down list of the activity's endEdit field.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class EndDropDownClickListener implements View.OnClickListener {
	
	final ZhanZhanParamActivity activity;
	
	EndDropDownClickListener(ZhanZhanParamActivity activity) {
		this.activity = activity;		
	}
	
	@Override
	public final void onClick(View v) {
		activity.endEdit.showDropDown();	
	}
}
