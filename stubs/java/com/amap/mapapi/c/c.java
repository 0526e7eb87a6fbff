/* Stand-in for the map SDK (com.amap.mapapi), which can't be had: what a POI search (c.b) looks for. */
package com.amap.mapapi.c;

public class c {
	final String keyword;
	final String type;
	/** The city code is not needed: the made-up places all lie in one city. */
	public c(String keyword, String type, String cityCode) {
		this.keyword = keyword;
		this.type = type;
	}
}
