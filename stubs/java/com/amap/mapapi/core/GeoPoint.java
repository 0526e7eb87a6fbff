/* Stand-in for the map SDK (com.amap.mapapi), which can't be had: a point in microdegrees. */
package com.amap.mapapi.core;

public class GeoPoint {
	private final int latE6;
	private final int lngE6;

	public GeoPoint() {
		this(0, 0);
	}

	public GeoPoint(int latitudeE6, int longitudeE6) {
		latE6 = latitudeE6;
		lngE6 = longitudeE6;
	}

	/** Longitude in microdegrees. */
	public int a() {
		return lngE6;
	}

	/** Latitude in microdegrees. */
	public int b() {
		return latE6;
	}

	/** Longitude in microdegrees, as a long. */
	public long c() {
		return lngE6;
	}

	/** Latitude in microdegrees, as a long. */
	public long d() {
		return latE6;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof GeoPoint && ((GeoPoint) o).latE6 == latE6 && ((GeoPoint) o).lngE6 == lngE6;
	}

	@Override
	public int hashCode() {
		return latE6 * 31 + lngE6;
	}

	@Override
	public String toString() {
		return latE6 + "," + lngE6;
	}
}
