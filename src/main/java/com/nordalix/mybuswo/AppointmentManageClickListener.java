/*
 * Opens the appointment management screen when the bound view is clicked, starting it from
 * AppointmentActivity.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.view.View;

final class AppointmentManageClickListener implements View.OnClickListener {
    final AppointmentActivity appointmentActivity;

    AppointmentManageClickListener(AppointmentActivity activity) {
        this.appointmentActivity = activity;
    }

    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.appointmentActivity, AppointmentManageActivity.class);
        this.appointmentActivity.startActivity(intent);
    }
}
