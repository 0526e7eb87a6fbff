/*
 * Map overlay that fills a translucent circle around the user's last known location. The radius
 * comes from the fix's accuracy, and the circle is drawn only when a location exists and the
 * first-run flag is set.
 */
package com.nordalix.mybuswo.mapsearch;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;
import com.nordalix.mybuswo.RTMapActivity;
import com.nordalix.mybuswo.defines.AppConfig;

/**
 * 画一个圆圈
 * 
 */
final class LocationCircleOverlay extends com.amap.mapapi.map.r {

	final MapSearchActivity mapActivity;

	public LocationCircleOverlay(MapSearchActivity activity) {
		mapActivity = activity;
	}

	@Override
	public final boolean a(Canvas canvas, MapView mapView) {
		super.a(canvas, mapView, false);
		try {
			if (com.nordalix.mybuswo.RTMapActivity.myLocation != null
					&& AppConfig.isFirstRun) {
				Paint p = new Paint();
				p.setStyle(Paint.Style.FILL);
				// Alpha 36 of 255 keeps the fill mostly see-through over the map tiles.
				p.setARGB(36, 43, 200, 255);
				p.setAntiAlias(true);
				Point point = new Point();
				// Degrees are scaled by 1E6 and truncated to int, e.g. latitude 31.2345678 becomes
				// 31234567.
				GeoPoint geoPoint = new GeoPoint(
						(int) (com.nordalix.mybuswo.RTMapActivity.myLocation
								.getLatitude() * 1E6),
						(int) (com.nordalix.mybuswo.RTMapActivity.myLocation
								.getLongitude() * 1E6));
				mapView.o().a(geoPoint, point);
				// 按定位精度计算圆的半径
				int radium = AppConfig.pixelsToMeters(
						(com.nordalix.mybuswo.RTMapActivity.myLocation
								.getAccuracy() * AppConfig.scaleStep), mapView,
						com.nordalix.mybuswo.RTMapActivity.myLocation
								.getLatitude());

				// The centre is raised by half the GPS icon's height from the projected point.
				canvas.drawCircle(point.x, point.y
						- mapActivity.gpsIcon.getIntrinsicHeight() / 2, radium,
						p);
			}
		} catch (Exception e)
		{

		}

		// Any drawing error is swallowed above, so the overlay reports true either way.
		return true;

	}

	@Override
	public final boolean a(GeoPoint p, MapView mapView) {
		return super.a(p, mapView);
	}

}
