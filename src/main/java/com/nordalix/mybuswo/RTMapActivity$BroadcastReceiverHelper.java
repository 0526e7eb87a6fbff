/*
 * Applies one app-private broadcast action per instance to the map activity it was built with. A
 * GPS update may pass the user's position, in microdegrees, to mapController once, then redraws
 * the overlays. A real-time update carries serialized route data that replaces routeInfo. The
 * stations are then refetched or the endpoints rebuilt, the overlays redrawn and the proximity
 * alert checked.
 */
package com.nordalix.mybuswo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.amap.mapapi.core.GeoPoint;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.RouteRTimeInfo;

    public class RTMapActivity$BroadcastReceiverHelper extends BroadcastReceiver {
		final RTMapActivity activity;
    	Context context = null;

		public  RTMapActivity$BroadcastReceiverHelper(RTMapActivity owner, Context ctx) {
			super();
			activity = owner;
    		context = ctx;
    	}
    	
    	public final void registerAction(String action) {
    		IntentFilter filter = new IntentFilter();
    		filter.addAction(action);
    		// Registration uses the context captured in the constructor, not the one later passed
    		// to onReceive.
    		AppConfig.registerPrivateReceiver(context, this, filter);
    	}

    	@Override
    	public void onReceive(Context context, Intent intent) {
    		if (intent.getAction().equals(AppConfig.gpsUpdateAction)) {
    			try {
    				if (!activity.fromZhanpai) {
    					if (RTMapActivity.autoTrackPending && activity.autoTrack) {
    						// Cleared before moving, so the jump happens once per set flag; the
    						// flag is static and shared with the activity.
    						RTMapActivity.autoTrackPending = false;   						
        					Double lat = RTMapActivity.myLocation.getLatitude()*1E6;
        					Double lng = RTMapActivity.myLocation.getLongitude()*1E6;
        					GeoPoint point = new GeoPoint(lat.intValue(), lng.intValue());
        					activity.mapController.a(point);
    					}
    				}
    				activity.refreshOverlays();
   				} catch (Exception ex) {
   					
    			}		
    		} else if (intent.getAction().equals(AppConfig.refreshRealTimeAction)) {
				byte[] packageData = intent
						.getByteArrayExtra("RouteRTimeInfo");
				if (packageData!=null) {
					activity.routeInfo = RouteRTimeInfo
							.parse(packageData);
					
					// False means the line differs from the cached query and stationList was
					// cleared, so the stations must be requested again.
					if (!RTMapActivity.refreshRouteIfChanged()) {
						activity.requestLineInfo();
					} else {
						activity.setupRouteEndpoints();
					}  					
					activity.refreshOverlays();   
					activity.checkNearestStation();
				}    			
    		} 
    	}
    }
