/* Stand-in for the map SDK (com.amap.mapapi), which can't be had: moves and zooms a MapView. */
package com.amap.mapapi.map;

import com.amap.mapapi.core.GeoPoint;

public final class e {
	private final MapView map;

	e(MapView map) {
		this.map = map;
	}

	/** Moves the centre to the point (at once). */
	public void a(GeoPoint point) {
		map.setCentre(point);
	}

	/** Sets the zoom level, kept within the map's limits; returns the level set. */
	public int a(int level) {
		return map.setZoom(level);
	}

	/** Takes the largest zoom at which the spans (microdegrees) around the centre fit in the view. */
	public void a(int latSpanE6, int lngSpanE6) {
		double lat = map.g().b() / 1E6;
		double halfLat = Math.abs(latSpanE6) / 2E6;
		for (int z = MapView.MAX_ZOOM; z >= MapView.MIN_ZOOM; z--) {
			double world = 256.0 * (1 << z);
			double w = Math.abs(lngSpanE6) / 1E6 / 360 * world;
			double h = MapView.worldY(lat - halfLat, world) - MapView.worldY(lat + halfLat, world);
			if ((w <= map.mapWidth() && h <= map.mapHeight()) || z == MapView.MIN_ZOOM) {
				map.setZoom(z);
				return;
			}
		}
	}

	/** Zooms in one level; false at the closest level. */
	public boolean e() {
		int before = map.l();
		return map.setZoom(before + 1) != before;
	}

	/** Zooms out one level; false at the farthest level. */
	public boolean f() {
		int before = map.l();
		return map.setZoom(before - 1) != before;
	}
}
