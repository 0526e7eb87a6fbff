/*
 * Receiver that serves one RTDetailActivity: on the refresh action it parses the route's realtime
 * bytes into the activity's realtimeInfo and redraws the activity, and on the close action it
 * finishes that activity.
 */
package com.nordalix.mybuswo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.RouteRTimeInfo;

public class RTDetailActivity$BroadcastReceiverHelper
extends BroadcastReceiver {
    /**
     * Context used only for registration, separate from the activity that receives the updates.
     */
    Context context = null;
    final RTDetailActivity activity;

    public RTDetailActivity$BroadcastReceiverHelper(RTDetailActivity rTDetailActivity, Context context) {
        super();
        this.activity = rTDetailActivity;
        this.context = context;
    }

    public final void registerAction(String string) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(string);
        AppConfig.registerPrivateReceiver(this.context, this, intentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(AppConfig.refreshRealTimeAction)) {
            byte[] arrby = intent.getByteArrayExtra("RouteRTimeInfo");
            // A broadcast without the extra leaves the current data and display unchanged.
            if (arrby != null) {
                this.activity.realtimeInfo = RouteRTimeInfo.parse(arrby);
                this.activity.refreshDisplay();
            }
        } else if (intent.getAction().equals(AppConfig.realTimeCloseAction)) {
            this.activity.finish();
        }
    }
}
