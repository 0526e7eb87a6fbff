/* Stand-in for the map SDK (com.amap.mapapi), which can't be had: the start and end of a route search (d.d). */
package com.amap.mapapi.d;

import com.amap.mapapi.core.GeoPoint;

public class e {
	public GeoPoint a;
	public GeoPoint b;
	public int c;

	public e(GeoPoint from, GeoPoint to, int mode) {
		a = from;
		b = to;
		c = mode;
	}
}
