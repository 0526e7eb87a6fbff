package com.nordalix.mybuswo.defines;

import com.amap.mapapi.core.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A bus line's fitted route: GeoPoints between the boarding and alighting stations.
 */
public final class RouteLine {
	private String lineName = "";
	private String lineId = "";
	private List points = new ArrayList();

	/**
	 * "x,y,x,y,..." with x the longitude and y the latitude in degrees, as PoiXmlParser reads x
	 * and y.
	 */
	public static List parsePoints(String text) {
		List list = new ArrayList();
		String[] v = text.trim().split(",");
		for (int i = 0; i + 1 < v.length; i += 2) {
			list.add(new GeoPoint((int) (Double.parseDouble(v[i + 1].trim()) * 1E6),
					(int) (Double.parseDouble(v[i].trim()) * 1E6)));
		}
		return list;
	}

	public final void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public final void setLineId(String lineId) {
		this.lineId = lineId;
	}

	public final void setPoints(List points) {
		this.points = points;
	}

	public final List getPoints() {
		return points;
	}
}
