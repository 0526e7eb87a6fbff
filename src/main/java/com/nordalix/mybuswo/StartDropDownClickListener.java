/*
 * Click listener that opens the drop-down list of the activity's startEdit field.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class StartDropDownClickListener implements View.OnClickListener {

	final ZhanZhanParamActivity activity;
	
	StartDropDownClickListener(ZhanZhanParamActivity activity) 
	{
		this.activity = activity;		
	}
	
	@Override
	public final void onClick(View v) 
	{
		activity.startEdit.showDropDown();	
	}
}
