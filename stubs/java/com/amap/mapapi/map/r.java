/* Stand-in for the map SDK (com.amap.mapapi), which can't be had: the base of everything MapView draws on the map. */
package com.amap.mapapi.map;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.amap.mapapi.core.GeoPoint;

public abstract class r {
	public r() {
	}

	/** Draws the overlay; nothing by default. */
	public void a(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** Called by MapView on each redraw. */
	public boolean a(Canvas canvas, MapView mapView) {
		a(canvas, mapView, false);
		return true;
	}

	/** A tap on the map at the given point; true when this overlay took it. */
	public boolean a(GeoPoint point, MapView mapView) {
		return false;
	}

	/** Every touch on the map, top overlay first; true when this overlay took it. */
	public boolean b(MotionEvent event, MapView mapView) {
		return false;
	}
}
