/* Stand-in for the map SDK (com.amap.mapapi), which can't be had: converts between map points and MapView pixels (Web Mercator). */
package com.amap.mapapi.map;

import android.graphics.Point;

import com.amap.mapapi.core.GeoPoint;

public final class Projection {
	private final MapView map;

	Projection(MapView map) {
		this.map = map;
	}

	/** The map point under the pixel (x, y) of the view. */
	public GeoPoint a(int x, int y) {
		return new GeoPoint((int) Math.round(map.latitude(y - map.mapHeight() / 2.0) * 1E6),
				(int) Math.round(map.longitude(x - map.mapWidth() / 2.0) * 1E6));
	}

	/** The pixel of the view at the map point, written into out (a new Point when null) and returned. */
	public Point a(GeoPoint point, Point out) {
		if (out == null)
			out = new Point();
		double world = map.worldSize();
		GeoPoint c = map.g();
		double x = MapView.worldX(point.a() / 1E6, world) - MapView.worldX(c.a() / 1E6, world);
		double y = MapView.worldY(point.b() / 1E6, world) - MapView.worldY(c.b() / 1E6, world);
		out.set((int) Math.round(x + map.mapWidth() / 2.0), (int) Math.round(y + map.mapHeight() / 2.0));
		return out;
	}
}
