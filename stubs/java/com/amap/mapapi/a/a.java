/*
 * Stand-in for the map SDK (com.amap.mapapi), which can't be had: finds the address of a point as
 * that of the nearest place in the made-up place list (com.amap.mapapi.Places), if one lies within 50 km.
 */
package com.amap.mapapi.a;

import android.content.Context;
import android.location.Address;

import com.amap.mapapi.Places;
import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.PoiItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class a {
	private static final double MAX_METRES = 50000;

	public a(Context context) {
	}

	/** One address (lines: province and city, street address, "near" the place), or none. */
	public List<Address> a(double latitude, double longitude) throws com.amap.mapapi.core.a {
		if (Double.isNaN(latitude) || Double.isNaN(longitude) || Math.abs(latitude) > 90 || Math.abs(longitude) > 180)
			throw new com.amap.mapapi.core.a("bad point " + latitude + "," + longitude);
		GeoPoint point = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
		PoiItem nearest = null;
		double best = MAX_METRES;
		for (PoiItem p : Places.all()) {
			double m = Places.metres(point, p.d());
			if (m <= best) {
				best = m;
				nearest = p;
			}
		}
		List<Address> list = new ArrayList<Address>();
		if (nearest == null)
			return list;
		String[] region = Places.region(nearest);
		Address address = new Address(Locale.CHINA);
		address.setCountryName(region[0]);
		address.setAdminArea(region[1]);
		address.setLocality(region[2]);
		address.setAddressLine(0, region[1] + region[2]);
		address.setAddressLine(1, nearest.c());
		address.setAddressLine(2, nearest.b() + "附近");
		address.setLatitude(latitude);
		address.setLongitude(longitude);
		list.add(address);
		return list;
	}
}
