package com.nordalix.mybuswo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.SimpleAdapter;

final class AppointmentViewBinder implements SimpleAdapter.ViewBinder {
	final AppointmentManageActivity activity;

	AppointmentViewBinder(AppointmentManageActivity activity) {
		this.activity = activity;
	}

	/** The status box shows the on state; the closed tip shows only when the reminder is off. */
	public final boolean setViewValue(View view, Object data, String text) {
		if (data instanceof Boolean) {
			((CheckBox) view).setChecked((Boolean) data);
			return true;
		}
		if (view.getId() == R.id.close_tips) {
			view.setVisibility(((Integer) data) == 0 ? View.GONE : View.VISIBLE);
			return true;
		}
		return false;
	}
}
