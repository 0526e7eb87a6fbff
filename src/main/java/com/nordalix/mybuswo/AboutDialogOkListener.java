/*
 * When the dialog's button is pressed, turns offline mode off, reloads the application setup for
 * the about screen, then brings the main tab host forward and closes the about screen.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;
import android.content.Intent;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.ApplicationSetup;

final class AboutDialogOkListener implements DialogInterface.OnClickListener {
    final AboutActivity activity;

    AboutDialogOkListener(AboutActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The flag is cleared before reload, so the reload runs with offline mode already off.
        AppConfig.isOfflineMode = false;
        ApplicationSetup.reload(activity);
        Intent intent = new Intent(activity, MainTabHostActivity.class);
        // FLAG_ACTIVITY_REORDER_TO_FRONT: an existing tab host is brought forward
        // instead of a new one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The tab index extra is fixed at -2 for this path.
        intent.putExtra("OpenTabIndex", -2);
        activity.startActivity(intent);
        // The about screen finishes only after the tab host start has been requested, so it drops
        // out of the back stack.
        activity.finish();
    }
}
