/*
 * Dialog button handler that closes the appointment detail screen by finishing its activity.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

final class AppointmentDetailExitListener implements DialogInterface.OnClickListener {
    final AppointmentDetailActivity detailActivity;

    AppointmentDetailExitListener(AppointmentDetailActivity activity) {
        this.detailActivity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.detailActivity.finish();
    }
}
