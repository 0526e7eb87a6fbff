/*
 * Dismisses the owning list activity's progress dialog when a message with arg1 equal to 0
 * arrives; any other arg1 value is ignored.
 */
package com.nordalix.mybuswo.mapsearch;

import android.os.Handler;
import android.os.Message;

final class DismissDialogHandler extends Handler
{
	final NearByListActivity activity;

	DismissDialogHandler(NearByListActivity paramNearByListActivity)
	{
		this.activity = paramNearByListActivity;
	}

	public final void handleMessage(Message paramMessage)
	{
		switch (paramMessage.arg1)
		{
		default:
			return;
		case 0:
		}
		this.activity.progressDialog.dismiss();
	}
}
