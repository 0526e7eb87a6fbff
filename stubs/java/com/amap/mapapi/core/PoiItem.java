/* Stand-in for the map SDK (com.amap.mapapi), which can't be had: one place found by the POI search (c.b). */
package com.amap.mapapi.core;

public class PoiItem extends OverlayItem {
	private final String tel;
	private final String typeName;

	public PoiItem(GeoPoint point, String name, String address, String tel, String typeName) {
		super(point, name, address);
		this.tel = tel;
		this.typeName = typeName;
	}

	/** The phone number. */
	public String e() {
		return tel;
	}

	/** The category, e.g. "餐饮;中餐". */
	public String f() {
		return typeName;
	}
}
