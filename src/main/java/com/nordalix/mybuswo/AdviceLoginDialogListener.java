/*
 * Dialog button handler for the advice screen: a press on any button, whatever its index, starts
 * RegisterActivity with the held AdviceActivity as the launching context.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;
import android.content.Intent;

final class AdviceLoginDialogListener implements DialogInterface.OnClickListener
{
	final AdviceActivity activity;

	AdviceLoginDialogListener(AdviceActivity adviceactivity)
    {
        super();
        activity = adviceactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    	Intent it = new Intent();
    	it.setClass(activity, RegisterActivity.class);
    	activity.startActivity(it);
    }
}
