/*
 * Handles the answer with response code 123 that AppointmentActivity stored. The bytes are parsed
 * into the shared appointments list, and the tips are refreshed; if the data is empty or the
 * version is not 1, a read-failure toast is shown and the screen closes. Other codes are ignored.
 */
package com.nordalix.mybuswo;

import android.widget.Toast;

import com.nordalix.mybuswo.defines.RouteStopList;

final class AppointmentLoadTask implements Runnable {
    final AppointmentActivity appointmentActivity;

    AppointmentLoadTask(AppointmentActivity activity) {
        this.appointmentActivity = activity;
    }

    public final void run() {
        if (this.appointmentActivity.responseCode == 123) {
            if (this.appointmentActivity.responseData == null || this.appointmentActivity.responseData.length == 0) {
                Toast.makeText(this.appointmentActivity, "读取数据失败", Toast.LENGTH_SHORT).show();
                this.appointmentActivity.finish();
                return;
            }
            // The list is stored before its version is checked, so a version other than 1 still
            // replaces the shared list even though the screen then closes.
            AppointmentActivity.appointments = RouteStopList.fromBytes(this.appointmentActivity.responseData);
            if (AppointmentActivity.appointments.getVersion() == 1) {
                this.appointmentActivity.refreshTips();
                return;
            }
            Toast.makeText(this.appointmentActivity, "读取数据失败", Toast.LENGTH_SHORT).show();
            this.appointmentActivity.finish();
        }
    }
}
