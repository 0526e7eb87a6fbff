/*
 * Opens AppointmentDetailActivity in modify mode for the appointment tapped in
 * AppointmentManageActivity's list.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nordalix.mybuswo.defines.RouteInfo2;

import java.util.Map;

final class AppointmentItemClickListener implements AdapterView.OnItemClickListener {
	final AppointmentManageActivity activity;

	AppointmentItemClickListener(AppointmentManageActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each row map carries its RouteInfo2 under "AppointmentItem"; it goes into the intent as
		// the byte form from toBytes, not as the object.
		RouteInfo2 appointment = (RouteInfo2) ((Map) parent.getItemAtPosition(position)).get("AppointmentItem");
		Intent i = new Intent();
		i.putExtra("AppointmentItem", appointment.toBytes());
		// Tells the detail screen that it edits an existing appointment.
		i.putExtra("IsModifyAppointment", true);
		i.setClass(activity, AppointmentDetailActivity.class);
		activity.startActivity(i);
	}
}
