/*
 * Overlay over RTaxiMapActivity.taxiList. Both a overrides walk the list in order and place each
 * taxi with toPixels, which passes a GeoPoint through mapView.o().a. The Canvas variant draws
 * taxiBitmap. The GeoPoint variant sends the tap through the same call and takes the first taxi
 * whose drawn box contains it.
 */
package com.nordalix.mybuswo;

import android.graphics.Canvas;
import android.graphics.Point;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;
import com.nordalix.mybuswo.defines.StationLocation;

/**
 * Draws each taxi of the activity's taxiList as taxiBitmap standing on its position. A tap on a
 * taxi selects it and asks whether to call it.
 */
final class TaxiMarkerItem extends com.amap.mapapi.map.r {
	final RTaxiMapActivity activity;

	TaxiMarkerItem(RTaxiMapActivity activity) {
		this.activity = activity;
	}

	private Point toPixels(StationLocation taxi, MapView mapView) {
		// Degrees are multiplied by 1E6 and truncated by the int cast, so latitude 30.5 becomes
		// 30500000.
		GeoPoint p = new GeoPoint((int) (taxi.getLatitude() * 1E6), (int) (taxi.getLongitude() * 1E6));
		return mapView.o().a(p, new Point());
	}

	@Override
	public final boolean a(Canvas canvas, MapView mapView) {
		for (int i = 0; i < activity.taxiList.getItems().size(); i++) {
			Point p = toPixels((StationLocation) activity.taxiList.getItems().elementAt(i), mapView);
			// The bitmap's bottom centre sits on the point: a 20 by 30 bitmap at (100, 200) is
			// drawn from (90, 170).
			canvas.drawBitmap(activity.taxiBitmap, p.x - activity.taxiBitmap.getWidth() / 2,
					p.y - activity.taxiBitmap.getHeight(), null);
		}
		return true;
	}

	@Override
	public final boolean a(GeoPoint tap, MapView mapView) {
		Point t = mapView.o().a(tap, new Point());
		for (int i = 0; i < activity.taxiList.getItems().size(); i++) {
			StationLocation taxi = (StationLocation) activity.taxiList.getItems().elementAt(i);
			Point p = toPixels(taxi, mapView);
			if (Math.abs(t.x - p.x) <= activity.taxiBitmap.getWidth() / 2 && t.y <= p.y
					&& t.y >= p.y - activity.taxiBitmap.getHeight()) {
				activity.selectedTaxi = taxi;
				activity.showCallDialog();
				return true;
			}
		}
		return false;
	}
}
