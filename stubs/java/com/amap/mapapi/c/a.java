/* Stand-in for the map SDK (com.amap.mapapi), which can't be had: the places a POI search (c.b) found, in pages. */
package com.amap.mapapi.c;

import com.amap.mapapi.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class a {
	static final int PAGE_SIZE = 10;
	private final List<PoiItem> found;

	a(List<PoiItem> found) {
		this.found = found;
	}

	/** The number of pages. */
	public int a() {
		return (found.size() + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	/** The places of the page (counted from 1), in a new list; empty past the last page. */
	public List<PoiItem> a(int page) {
		int from = Math.max(0, (page - 1) * PAGE_SIZE);
		return new ArrayList<PoiItem>(found.subList(Math.min(from, found.size()), Math.min(from + PAGE_SIZE, found.size())));
	}
}
