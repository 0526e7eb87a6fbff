/*
 * Map overlay that draws a bus route. When drawBusRoute is set, it draws red dashed connectors
 * from the stored start coordinates to the first station and from the last transfer point to the
 * stored end coordinates. It then draws both route segments with MapSearchActivity.drawRoute
 * between their station or transfer points.
 */
package com.nordalix.mybuswo.mapsearch;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;

final class RouteLineOverlay extends com.amap.mapapi.map.r {

	final MapSearchActivity mapActivity;

	public RouteLineOverlay(MapSearchActivity activity) {
		mapActivity = activity;
	}

	@Override
	public final boolean a(Canvas canvas, MapView mapView) {
		super.a(canvas, mapView, false);
		try {
			if(mapActivity.drawBusRoute)
			{
				Paint p = new Paint();
				p.setStrokeWidth(4.0F);
				p.setColor(Color.RED);
				p.setStyle(Paint.Style.STROKE);
				p.setAntiAlias(true);
				// Dashes of 8 pixels drawn, 2 skipped, repeating, starting at phase 1.
				p.setPathEffect(new DashPathEffect(new float[] { 8, 2, 8, 2 }, 1));
				
				// Each connector needs non-empty stored coordinates and a known map point on the
				// route side; a non-numeric coordinate throws into the catch.
				if(!SearchState.startLat.equals("") && !SearchState.startLng.equals("") && mapActivity.startStationPoint != null)
				{				
					Point hiddenStartPoint = new Point();
					Double hiddenStartLat = Double.parseDouble(SearchState.startLat);
					Double hiddenStartLng = Double.parseDouble(SearchState.startLng);
					GeoPoint hiddenGeoPoint = new GeoPoint((int) (hiddenStartLat * 1E6), (int) (hiddenStartLng * 1E6));
					mapView.o().a(hiddenGeoPoint, hiddenStartPoint);
					Point realStartPoint = new Point();
					mapView.o().a(mapActivity.startStationPoint, realStartPoint);
					canvas.drawLine(hiddenStartPoint.x, hiddenStartPoint.y, realStartPoint.x, realStartPoint.y, p);
				}
				
				if(!SearchState.endLat.equals("") && !SearchState.endLng.equals("") && mapActivity.endTransferPoint != null)
				{				
					Point hiddenEndPoint = new Point();
					Double hiddenEndLat = Double.parseDouble(SearchState.endLat);
					Double hiddenEndLng = Double.parseDouble(SearchState.endLng);
					GeoPoint hiddenGeoPoint = new GeoPoint((int) (hiddenEndLat * 1E6), (int) (hiddenEndLng * 1E6));
					mapView.o().a(hiddenGeoPoint, hiddenEndPoint);
					Point realEndPoint = new Point();
					mapView.o().a(mapActivity.endTransferPoint, realEndPoint);
					canvas.drawLine(realEndPoint.x, realEndPoint.y, hiddenEndPoint.x, hiddenEndPoint.y, p);
				}
				
			}
			
			// The routes are drawn whether or not drawBusRoute is set, but an exception in a
			// connector skips them for that frame.
			MapSearchActivity.drawRoute(mapActivity.firstRoute, mapActivity.startStationPoint, mapActivity.endStationPoint, canvas, mapView);
			MapSearchActivity.drawRoute(mapActivity.secondRoute, mapActivity.startTransferPoint, mapActivity.endTransferPoint, canvas, mapView);
		} catch (Exception e) {
		}
		// Errors are swallowed, and the overlay reports true either way.
		return true;
	}

	@Override
	public final boolean a(GeoPoint p, MapView mapView) {
		return super.a(p, mapView);
	}
}
