/* Stand-in for the map SDK (com.amap.mapapi), which can't be had: what a POI search (c.b) looks for. */
package com.amap.mapapi.c;

public class c {
	final String keyword;
	final String type;
	final String cityCode;

	public c(String keyword, String type, String cityCode) {
		this.keyword = keyword;
		this.type = type;
		this.cityCode = cityCode;
	}
}
