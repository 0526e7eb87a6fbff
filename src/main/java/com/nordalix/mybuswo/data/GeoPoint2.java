/*
 * Mutable longitude and latitude pair returned by CoordinateConverter.
 */
package com.nordalix.mybuswo.data;

public final class GeoPoint2 {
	public double lng;
	public double lat;

	public GeoPoint2() {
	}

	public GeoPoint2(double lng, double lat) {
		this.lng = lng;
		this.lat = lat;
	}
}
