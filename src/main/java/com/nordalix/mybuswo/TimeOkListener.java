/*
 * OK button handler of AppointmentTimeActivity. It copies the four time fields into the item,
 * returns it serialised as AppointmentItem with RESULT_OK, and closes.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.view.View;

final class TimeOkListener implements View.OnClickListener {
	final AppointmentTimeActivity activity;

	TimeOkListener(AppointmentTimeActivity activity) {
		this.activity = activity;
	}

	/** The four times go into description, remark, line code and line type. */
	public final void onClick(View v) {
		activity.item.setDescription(activity.time1Edit.getText().toString());
		activity.item.setRemark(activity.time2Edit.getText().toString());
		activity.item.setLineCode(activity.time3Edit.getText().toString());
		activity.item.setLineType(activity.time4Edit.getText().toString());
		// setResult has to come before finish for the caller to receive the item. The texts are
		// stored exactly as typed, without trimming or checks.
		Intent intent = new Intent();
		intent.putExtra("AppointmentItem", activity.item.toBytes());
		activity.setResult(AppointmentTimeActivity.RESULT_OK, intent);
		activity.finish();
	}
}
