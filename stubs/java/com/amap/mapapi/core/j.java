/* Stand-in for the map SDK (com.amap.mapapi), which can't be had: microdegree conversion. */
package com.amap.mapapi.core;

public final class j {
	private j() {
	}

	/** Microdegrees to degrees. */
	public static double a(long e6) {
		return e6 / 1E6;
	}
}
