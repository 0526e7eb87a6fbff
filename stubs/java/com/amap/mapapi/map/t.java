/* Stand-in for the map SDK (com.amap.mapapi), which can't be had: told of taps on a route overlay (map.u) and drags of its ends. */
package com.amap.mapapi.map;

import com.amap.mapapi.core.GeoPoint;

public interface t {
	/** An end of the route is being dragged to the point. */
	void a(MapView mapView, u overlay, int index, GeoPoint point);

	/** A tap on the route's point at index; true when handled. */
	boolean a(MapView mapView, u overlay, int index, int eventType);

	/** A drag of an end of the route begins. */
	void b(MapView mapView, u overlay, int index, GeoPoint point);

	/** A drag of an end of the route ends at the point. */
	void c(MapView mapView, u overlay, int index, GeoPoint point);
}
