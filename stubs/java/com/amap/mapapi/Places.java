/*
 * Stand-in for the map SDK (com.amap.mapapi), which can't be had: the small made-up place list
 * (stubs/places.txt, read from the project folder, where builds and runs start; the server
 * stand-in reads it too) that its searches answer from.
 */
package com.amap.mapapi;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.PoiItem;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public final class Places {
	private static final String FILE = "stubs/places.txt";
	private static final Map<PoiItem, String[]> regions = new IdentityHashMap<PoiItem, String[]>();
	private static List<PoiItem> all;

	private Places() {
	}

	public static synchronized List<PoiItem> all() throws com.amap.mapapi.core.a {
		if (all != null)
			return all;
		List<PoiItem> items = new ArrayList<PoiItem>();
		String[] region = { "", "", "" };
		try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(FILE), "UTF-8"))) {
			for (String line; (line = r.readLine()) != null;) {
				String[] f = line.split("\t");
				if (f[0].equals("@"))
					region = new String[] { f[1], f[2], f[3] };
				else if (f.length == 6) {
					items.add(new PoiItem(new GeoPoint(Integer.parseInt(f[4]), Integer.parseInt(f[5])), f[0], f[2], f[3], f[1]));
					regions.put(items.get(items.size() - 1), region);
				}
			}
		} catch (IOException e) {
			throw new com.amap.mapapi.core.a(e.toString());
		}
		all = items;
		return all;
	}

	/** Country, province and city that the place lies in. */
	public static String[] region(PoiItem place) throws com.amap.mapapi.core.a {
		all();
		return regions.get(place);
	}

	/** Metres between two points on the earth. */
	public static double metres(GeoPoint p, GeoPoint q) {
		double lat1 = Math.toRadians(p.b() / 1E6), lat2 = Math.toRadians(q.b() / 1E6);
		double dLat = lat2 - lat1, dLng = Math.toRadians((q.a() - p.a()) / 1E6);
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
