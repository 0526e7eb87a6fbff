/*
 * Dialog button handler that does nothing itself; AlertDialog closes the dialog after a button
 * click, so the detail screen stays open.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

final class AppointmentDetailDismissListener implements DialogInterface.OnClickListener {
    final AppointmentDetailActivity detailActivity;

    AppointmentDetailDismissListener(AppointmentDetailActivity activity) {
        this.detailActivity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
