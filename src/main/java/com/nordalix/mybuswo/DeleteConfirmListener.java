/*
 * Confirming a delete builds request 121 for the current appointment, leaves the sending to
 * scheduleRefresh and shows a wait message.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AppConfig;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final AppointmentDetailActivity activity;

	DeleteConfirmListener(AppointmentDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The activity is the callback, so the server's answer returns to the detail screen.
		activity.request = new HttpRequest(AppConfig.busServerUrl, 121,
				activity.appointment, activity);
		// The request is started by scheduleRefresh rather than here, after it is stored in
		// activity.request.
		activity.scheduleRefresh();
		activity.showProgress(false, "正在提交数据,请稍等...");
	}
}
