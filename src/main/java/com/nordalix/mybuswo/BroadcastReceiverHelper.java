/*
 * Turns broadcasts into calls on one RTimeActivity. Each instance is registered for a single
 * action through register, using the context given at construction, and onReceive compares the
 * intent's action with four AppConfig actions. The lock-bus branch writes the static
 * lockedBusNumber, lastNotifiedKey and lastStationName fields, which the lock-toggle branch and
 * RTMapActivity then read.
 */
package com.nordalix.mybuswo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.nordalix.mybuswo.defines.AdvertRequest;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.history.HistoryItem;
import com.nordalix.mybuswo.history.HistoryStore;

import java.util.Vector;

public class BroadcastReceiverHelper extends BroadcastReceiver {

    final RTimeActivity owner;
    Context appContext = null;

    public BroadcastReceiverHelper(RTimeActivity owner, Context appContext) {
        this.owner = owner;
        this.appContext = appContext;
    }

    public final void register(String action) {
        final IntentFilter theFilter = new IntentFilter();
        theFilter.addAction(action);
        this.appContext.registerReceiver(this, theFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(AppConfig.fanXiangMapAction)) {
            owner.restartWithDirection(true);
        } else if (intent.getAction().equals(AppConfig.lockChangeGuiAction)) {
            // An empty locked number means no bus is locked yet, so this broadcast locks one;
            // otherwise it resets the waiting station instead.
            if (RTimeActivity.lockedBusNumber.equals("")) {
                owner.lockBus();
            } else {
                owner.resetWaitingStation();
            }
        } else if (intent.getAction().equals(AppConfig.lockBusNumberAction)) {

            // A missing extra leaves lockedBusNumber unchanged; an empty one is stored but neither
            // saved nor added to history.
            String bn = intent.getStringExtra("LockBusNumber");
            if (bn != null) {
                RTimeActivity.lockedBusNumber = bn;
                if (RTimeActivity.lockedBusNumber != null
                        && !RTimeActivity.lockedBusNumber.equals("")) {
                    AppConfig.saveBusNumber(owner,
                            RTimeActivity.lockedBusNumber);
                    HistoryItem item = new HistoryItem();
                    item.setLine(RTimeActivity.lockedBusNumber);
                    HistoryStore.addHistory(owner, item,
                            HistoryStore.busNumberHistoryType);
                }
            }
            // These steps run even without the extra, so a bare lock-bus broadcast still restarts
            // the query, resets both keys to "-1" and resends route info.
            owner.restartQuery();
            RTimeActivity.lastNotifiedKey = "-1";
            RTMapActivity.lastStationName = "-1";

            owner.sendRouteInfoBroadcast();
        } else if (intent.getAction().equals(AppConfig.adReadAction)) {
            // Ads are matched against a parameter built from RTimeActivity's static state, and
            // nothing happens unless a listener is attached.
            if (owner.advertListener != null) {
                AdvertRequest param = RTimeActivity.buildAdvertParam();
                Vector param1 = GuangGaoReadService.findMatchingAds(param);
                owner.advertListener.setAdverts(param1);
            }
        }
    }
}
