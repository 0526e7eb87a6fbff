/* Stand-in for the map SDK (com.amap.mapapi), which can't be had: one marked point of an itemized overlay. */
package com.amap.mapapi.core;

public class OverlayItem {
	private final GeoPoint point;
	private final String title;
	private final String snippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	/** The title. */
	public String b() {
		return title;
	}

	/** The snippet (a line of description). */
	public String c() {
		return snippet;
	}

	/** The point. */
	public GeoPoint d() {
		return point;
	}
}
