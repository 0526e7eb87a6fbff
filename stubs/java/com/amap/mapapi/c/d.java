/* Stand-in for the map SDK (com.amap.mapapi), which can't be had: the circle a POI search (c.b) keeps to. */
package com.amap.mapapi.c;

import com.amap.mapapi.core.GeoPoint;

public class d {
	final GeoPoint centre;
	final int radius;

	/** Centre and radius in metres. */
	public d(GeoPoint centre, int radius) {
		this.centre = centre;
		this.radius = radius;
	}
}
