/*
 * Stand-in for the map SDK (com.amap.mapapi), which can't be had: a driving route. The plain
 * search drives along the street grid: first east or west to the end's longitude, then north or
 * south to the end, so a route has one or two straight segments.
 */
package com.amap.mapapi.d;

import android.content.Context;

import com.amap.mapapi.core.GeoPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class d {
	private final List<GeoPoint> points;

	private d(List<GeoPoint> points) {
		this.points = Collections.unmodifiableList(points);
	}

	/** The routes from the start to the end; none when they are the same point. */
	public static List<d> a(Context context, e fromAndTo) throws com.amap.mapapi.core.a {
		if (fromAndTo == null || fromAndTo.a == null || fromAndTo.b == null)
			throw new com.amap.mapapi.core.a("no start or end");
		GeoPoint from = fromAndTo.a, to = fromAndTo.b;
		List<d> routes = new ArrayList<d>();
		if (from.equals(to))
			return routes;
		List<GeoPoint> points = new ArrayList<GeoPoint>();
		points.add(from);
		if (from.a() != to.a() && from.b() != to.b())
			points.add(new GeoPoint(from.b(), to.a()));
		points.add(to);
		routes.add(new d(points));
		return routes;
	}

	/** The points the route runs through, start first and end last. */
	public List<GeoPoint> points() {
		return points;
	}
}
