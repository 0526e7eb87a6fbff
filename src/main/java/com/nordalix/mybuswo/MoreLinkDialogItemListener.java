/*
 * Handles rows of a link list in an AlertDialog: row 0 opens AppConfig.weiboHomeUrl and row 1
 * opens AppConfig.weiboBlogUrl through VIEW intents.
 */
package com.nordalix.mybuswo;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.nordalix.mybuswo.defines.AppConfig;

final class MoreLinkDialogItemListener implements AdapterView.OnItemClickListener {
	final MoreActivity activity;
	
	private final AlertDialog dlgOptions;
	
	MoreLinkDialogItemListener(MoreActivity activity, AlertDialog dlgOptions) {
		this.activity = activity;
		this.dlgOptions = dlgOptions;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		if (position == 0)
    	{
    		//微博
			Uri uri = Uri.parse(AppConfig.weiboHomeUrl);
			Intent i1 = new Intent("android.intent.action.VIEW", uri);
			activity.startActivity(i1);
    	}
    	else if (position == 1)
    	{
    		Uri uri = Uri.parse(AppConfig.weiboBlogUrl);
    		Intent i1 = new Intent("android.intent.action.VIEW", uri);
    		activity.startActivity(i1);
    	}

    	// The dialog is dismissed after every tap, including taps on rows other than 0 and 1 that
    	// start nothing.
    	dlgOptions.dismiss();
	}
}
