/*
 * Save button handler for an appointment. A complete appointment builds an HttpRequest to
 * busServerUrl, schedules the refresh and shows progress; an incomplete one only shows a toast.
 */
package com.nordalix.mybuswo;

import android.view.View;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AppConfig;

final class SaveClickListener implements View.OnClickListener {
	final AppointmentDetailActivity activity;

	SaveClickListener(AppointmentDetailActivity activity) {
		this.activity = activity;
	}

	/** A new appointment is added (120), an edited one modified (122). */
	public final void onClick(View v) {
		if (AppointmentDetailActivity.isComplete(activity.appointment)) {
			// request is assigned before scheduleRefresh and showProgress run, and it receives the
			// activity as its last argument.
			activity.request = new HttpRequest(AppConfig.busServerUrl,
					activity.isModify ? 122 : 120, activity.appointment, activity);
			activity.scheduleRefresh();
			activity.showProgress(false, "正在提交数据,请稍等...");
		} else {
			AppConfig.showToast(activity, "请将预约信息填写完整");
		}
	}
}
