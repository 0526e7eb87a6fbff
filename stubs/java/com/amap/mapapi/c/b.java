/*
 * Stand-in for the map SDK (com.amap.mapapi), which can't be had: searches the made-up place list
 * (com.amap.mapapi.Places) for places whose name or category holds the keyword and whose category
 * holds the type, within the bound, nearest first.
 */
package com.amap.mapapi.c;

import android.content.Context;

import com.amap.mapapi.Places;
import com.amap.mapapi.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class b {
	private final c query;
	private d bound;

	public b(Context context, c query) {
		this.query = query;
	}

	public void a(d bound) {
		this.bound = bound;
	}

	public a a() throws com.amap.mapapi.core.a {
		List<PoiItem> found = new ArrayList<PoiItem>();
		for (PoiItem p : Places.all()) {
			if (matches(p.f(), query.type) && (matches(p.b(), query.keyword) || matches(p.f(), query.keyword))
					&& (bound == null || Places.metres(bound.centre, p.d()) <= bound.radius))
				found.add(p);
		}
		if (bound != null)
			Collections.sort(found, new Comparator<PoiItem>() {
				public int compare(PoiItem p, PoiItem q) {
					return Double.compare(Places.metres(bound.centre, p.d()), Places.metres(bound.centre, q.d()));
				}
			});
		return new a(found);
	}

	private static boolean matches(String text, String wanted) {
		return wanted == null || wanted.length() == 0 || text.contains(wanted);
	}
}
