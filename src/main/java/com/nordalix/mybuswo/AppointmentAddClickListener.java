/*
 * Starts a new appointment. If the shared list is full, a toast shows the allowed count; otherwise
 * the detail screen opens with an empty route, sent as bytes and marked as not a modification.
 */
package com.nordalix.mybuswo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.RouteInfo2;

final class AppointmentAddClickListener implements View.OnClickListener {
    final Activity appointmentActivity;

    AppointmentAddClickListener(Activity activity) {
        this.appointmentActivity = activity;
    }

    public final void onClick(View v) {
        if (AppointmentActivity.isFull()) {
            // The limit in the message is getStopCount of the shared appointment list.
            Toast.makeText(this.appointmentActivity, "最多只能设置" + AppointmentActivity.appointments.getStopCount() + "个预约", Toast.LENGTH_SHORT).show();
            return;
        }
        RouteInfo2 routeItem = new RouteInfo2();
        // The new route stores the current phone id in its line-name field.
        routeItem.setLineName(HttpRequest.phoneId);
        Intent i = new Intent();
        i.putExtra("AppointmentItem", routeItem.toBytes());
        i.putExtra("IsModifyAppointment", false);
        i.setClass(this.appointmentActivity, AppointmentDetailActivity.class);
        this.appointmentActivity.startActivity(i);
    }
}
