/*
 * Routes app-wide broadcasts back to the BaseActivity that owns this receiver. Each instance
 * registers itself on the given context for one action through registerAction. onReceive compares
 * the incoming action against six AppConfig action strings and calls the matching activity method:
 * handleNetworkChange, onRefresh, onRemoteUpdate, refreshAdvert, finish or onExitSignal. Actions
 * that match none of them are ignored.
 */
package com.nordalix.mybuswo.defines;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BaseActivity$BroadcastReceiverHelper extends BroadcastReceiver
{

    public BaseActivity$BroadcastReceiverHelper(BaseActivity baseactivity, Context context)
    {
        super();
        activity = baseactivity;
        mContext = context;
    }

    /**
     * Each call adds one more registration on mContext; BaseActivity pairs every registration made
     * in onStart with an unregisterReceiver call in onStop.
     */
    public final void registerAction(String s)
    {
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(s);
        mContext.registerReceiver(this, intentfilter);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The first matching action wins; since each helper is registered for a single action, one
        // instance only ever takes one branch.
        if(intent.getAction().equals(AppConfig.gpsUpdateAction))
            activity.handleNetworkChange(context, intent);
        else
        if(intent.getAction().equals(AppConfig.stationAdapterOkAction))
            activity.onRefresh();
        else
        if(intent.getAction().equals(AppConfig.getAllRoutesOkAction))
            activity.onRemoteUpdate();
        else
        if(intent.getAction().equals(AppConfig.adReadAction))
            activity.refreshAdvert();
        else
        if(intent.getAction().equals(AppConfig.appCloseAction))
            activity.finish();
        else
        if(intent.getAction().equals(AppConfig.newTipCheckedAction))
            activity.onExitSignal();
    }

    final BaseActivity activity;
    Context mContext = null;
}
