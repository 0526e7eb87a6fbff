/*
 * Relays broadcasts for AppConfig.gpsUpdateAction to the MapSearchActivity that owns it. That
 * activity creates it with itself as both owner and context, registers it for that action in
 * onCreate and unregisters it in onDestroy; a matching broadcast adds a LocationCircleOverlay and
 * redraws the location marker.
 */
package com.nordalix.mybuswo.mapsearch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.amap.mapapi.core.GeoPoint;
import com.nordalix.mybuswo.RTMapActivity;
import com.nordalix.mybuswo.defines.AppConfig;

/**
 * 广播接收器
 */
public class MapSearchActivity$BroadcastReceiverHelper extends BroadcastReceiver {
    final MapSearchActivity owner;
    Context context = null;

    public MapSearchActivity$BroadcastReceiverHelper(MapSearchActivity mapsearchactivity, Context context1)
    {
        super();
        owner = mapsearchactivity;
        context = context1;
    }

    public final void registerAction(String s)
    {
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(s);
        // Registration uses the stored context, so that same context must later unregister this
        // receiver; MapSearchActivity passes itself for both.
        context.registerReceiver(this, intentfilter);
    }

    @Override
    public void onReceive(Context context1, Intent intent)
    {
        if (intent.getAction().equals(AppConfig.gpsUpdateAction))
        {
            try
            {
                // The flag is cleared before use, so only the first update after it is set moves
                // the map. Scaling by 1E6 and truncating turns 31.5 into 31500000; any exception,
                // such as a null myLocation, is ignored.
                if (RTMapActivity.autoTrackPending)
                {
                    RTMapActivity.autoTrackPending = false;
                    Double double1 = RTMapActivity.myLocation.getLatitude() * 1E6;
                    Double double2 = RTMapActivity.myLocation.getLongitude() * 1E6;
                    GeoPoint geopoint = new GeoPoint(double1.intValue(), double2.intValue());
                    owner.mapController.a(geopoint);
                }
                owner.addStationMarker();
                owner.showMyLocation();
            }
            catch (Exception e)
            {
            }
        }
    }
}
