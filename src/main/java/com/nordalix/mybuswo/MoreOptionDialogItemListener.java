/*
 * Routes row taps of an options dialog to static helpers on MoreActivity and RegisterActivity,
 * passing the activity along.
 */
package com.nordalix.mybuswo;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * Account options list; rows 0 to 3 map to logout, re-login, change password and account info.
 */
final class MoreOptionDialogItemListener implements AdapterView.OnItemClickListener {
	final MoreActivity activity;
	
	private final AlertDialog dlgOptions;
	
	MoreOptionDialogItemListener(MoreActivity activity, AlertDialog dlgOptions) {
		this.activity = activity;
		this.dlgOptions = dlgOptions;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		if (position == 0)
		{
			MoreActivity.confirmLogout(activity);
		}
		else if (position == 1)
		{
			MoreActivity.confirmRelogin(activity);
		}
		else if (position == 2)
		{
			RegisterActivity.openChangePassword(activity);
		}
		else if (position == 3)
		{
			RegisterActivity.showAccountInfo(activity);
		}
		
		// Dismissal runs after the helper returns and for every position, so taps beyond row 3
		// just close the dialog.
		dlgOptions.dismiss();
	}
}
