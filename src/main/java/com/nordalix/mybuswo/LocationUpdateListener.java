/*
 * Merges position fixes from three callbacks, onAmapLocation, onLocationChanged and
 * onNetworkLocation, into the shared RTMapActivity.myLocation. It then copies that fix into
 * SearchState wherever a start or end name matches a fixed label, and broadcasts
 * AppConfig.gpsUpdateAction. Each callback may also start an AddressLookupThread, limited by
 * shouldUpdate; its result comes back through onAddressReceived into lastLocationInfo.
 * locationSource records which callback last won, so that a recent GPS or network fix is not
 * overwritten by another source within minTimeDelta. All of this state is static except context
 * and minTimeDelta, so every instance shares it.
 */
package com.nordalix.mybuswo;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.nordalix.mybuswo.data.CoordinateConverter;
import com.nordalix.mybuswo.data.GeoPoint2;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.CellInfo;
import com.nordalix.mybuswo.mapsearch.SearchState;

public final class LocationUpdateListener
    implements LocationListener
{

    /**
     * Minimum gap between address lookups in milliseconds; 600000 is ten minutes.
     */
    public static long minUpdateInterval = 600000L;
    /**
     * Start time of the last address lookup; zero lets the first fix start one at once.
     */
    public static long lastUpdateTime = 0L;
    public static CellInfo lastLocationInfo = null;
    // Source of the last accepted fix: 0 = AMap, 1 = GPS, 2 = network
    private static int locationSource = -1;
    private Context context;
    /**
     * Window in milliseconds (30000, thirty seconds) within which a newer fix from a
     * lower-priority source is ignored.
     */
    private long minTimeDelta;

    public LocationUpdateListener(Context context1)
    {
        context = null;
        minTimeDelta = 30000L;
        context = context1;
    }

    /**
     * Returns true at most once per minUpdateInterval and records the time when it does. With
     * lastUpdateTime at 1000000, a call at 1500000 is refused (500000 ≤ 600000), while a call at
     * 1700000 is accepted (700000 > 600000).
     */
    private static boolean shouldUpdate()
    {
        long l = System.currentTimeMillis();
        if(l - lastUpdateTime <= minUpdateInterval)
        {
            return false;
        } else
        {
            lastUpdateTime = l;
            return true;
        }
    }

    /**
     * A start or end whose name equals the fixed label gets the current myLocation coordinates as
     * decimal strings, so it tracks the latest accepted fix; a null name or null myLocation leaves
     * it unchanged.
     */
    private static void syncMyLocation()
    {
        if(SearchState.startName != null && RTMapActivity.myLocation != null && SearchState.startName.equals("\u6211\u7684\u4F4D\u7F6E"))
        {
            SearchState.startLat = (new StringBuilder(String.valueOf(RTMapActivity.myLocation.getLatitude()))).toString();
            SearchState.startLng = (new StringBuilder(String.valueOf(RTMapActivity.myLocation.getLongitude()))).toString();
        }
        if(SearchState.endName != null && RTMapActivity.myLocation != null && SearchState.endName.equals("\u6211\u7684\u4F4D\u7F6E"))
        {
            SearchState.endLat = (new StringBuilder(String.valueOf(RTMapActivity.myLocation.getLatitude()))).toString();
            SearchState.endLng = (new StringBuilder(String.valueOf(RTMapActivity.myLocation.getLongitude()))).toString();
        }
    }

    public final void onAmapLocation(Location location)
    {
        if(location != null)
        {
            // The address lookup is started before the source check, so an AMap fix can refresh
            // the address even when its position is rejected.
            if(shouldUpdate())
                (new AddressLookupThread(context, this, location)).start();
            // A recent GPS or network fix takes precedence over the AMap one
            if((locationSource != 1 || !AppConfig.isGpsEnabled(context)) && (locationSource != 2 || !AppConfig.isNetworkEnabled(context)) || RTMapActivity.myLocation == null || location.getTime() - RTMapActivity.myLocation.getTime() >= minTimeDelta)
            {
                // This branch is skipped only when the last source was GPS with GPS enabled, or
                // network with network enabled, myLocation exists and this fix is under
                // minTimeDelta newer. E.g. a GPS fix at 100000 blocks an AMap fix at 120000 (20000
                // < 30000) but not one at 130000.
                locationSource = 0;
                System.out.println("\u4ece\u9AD8\u5FB7\u5730\u56FE\u53D6\u5230\u7684\u4F4D\u7F6E\u53D8\u5316");
                RTMapActivity.myLocation = location;
                syncMyLocation();
                Intent intent = new Intent(AppConfig.gpsUpdateAction);
                context.sendBroadcast(intent);
            }
        }
    }

    /**
     * Only a CellInfo with a non-empty city replaces lastLocationInfo and triggers a broadcast;
     * otherwise the previous address info stays.
     */
    public final void onAddressReceived(CellInfo cellinfo)
    {
        if(cellinfo != null && cellinfo.city != null && !cellinfo.city.equals(""))
        {
            lastLocationInfo = cellinfo;
            Intent intent = new Intent(AppConfig.gpsUpdateAction);
            context.sendBroadcast(intent);
        }
    }

    public final void onLocationChanged(Location location)
    {
        if(location != null)
        {
            if(shouldUpdate())
                (new AddressLookupThread(context, this, location)).start();
            // GPS fixes are always accepted; there is no source or time check before
            // locationSource is set to 1.
            locationSource = 1;
            System.out.println("\u4ece\u72EC\u7ACBGPS\u53D6\u5230\u7684\u4F4D\u7F6E\u53D8\u5316");
            // The converter takes longitude first. Its result is written back into the same
            // Location object that myLocation now references, so setting latitude through location
            // and longitude through myLocation updates one fix.
            GeoPoint2 geopoint2 = (new CoordinateConverter(context)).convertCoordinate(location.getLongitude(), location.getLatitude());
            RTMapActivity.myLocation = location;
            location.setLatitude(geopoint2.lat);
            RTMapActivity.myLocation.setLongitude(geopoint2.lng);
            syncMyLocation();
            Intent intent = new Intent(AppConfig.gpsUpdateAction);
            context.sendBroadcast(intent);
        }
    }

    public final void onNetworkLocation(Location location)
    {
        if(location != null)
        {
            if(shouldUpdate())
                (new AddressLookupThread(context, this, location)).start();
            // Keep a recent GPS fix unless the network fix is at least as accurate
            if(locationSource == 1 && AppConfig.isNetworkEnabled(context) && RTMapActivity.myLocation != null)
            {
                // This check applies only after a GPS fix while network is enabled; otherwise
                // network fixes are always accepted. With both accuracies known, a fix is dropped
                // only if its radius is larger and it is under 30 seconds newer: GPS at 10 m and
                // t=0 rejects network at 50 m and t=20000 but accepts 8 m. If either fix lacks
                // accuracy, time alone decides.
                if(RTMapActivity.myLocation.hasAccuracy() && location.hasAccuracy())
                {
                    float f = RTMapActivity.myLocation.getAccuracy();
                    if(location.getAccuracy() > f && location.getTime() - RTMapActivity.myLocation.getTime() < minTimeDelta)
                        return;
                } else
                if(location.getTime() - RTMapActivity.myLocation.getTime() < minTimeDelta)
                    return;
            }
            locationSource = 2;
            System.out.println("\u4eceNetwork\u53d6\u5230\u7684GPS\u53d8\u5316");
            // Conversion and write-back follow the same pattern as in onLocationChanged: longitude
            // goes in first, and both coordinates change on the one shared Location object.
            GeoPoint2 geopoint2 = (new CoordinateConverter(context)).convertCoordinate(location.getLongitude(), location.getLatitude());
            RTMapActivity.myLocation = location;
            location.setLatitude(geopoint2.lat);
            RTMapActivity.myLocation.setLongitude(geopoint2.lng);
            syncMyLocation();
            Intent intent = new Intent(AppConfig.gpsUpdateAction);
            context.sendBroadcast(intent);
        }
    }

    /**
     * LocationListener requires the provider and status callbacks; these three do nothing.
     */
    public final void onProviderDisabled(String s)
    {
    }

    public final void onProviderEnabled(String s)
    {
    }

    public final void onStatusChanged(String s, int i, Bundle bundle)
    {
    }
}
