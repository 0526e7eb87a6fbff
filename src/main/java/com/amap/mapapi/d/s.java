/*
 * Holds the object passed in as a and an int b that starts at 10; each of the four getters reads
 * c() or d() from a.a or a.b and passes the result through j.a.
 */
package com.amap.mapapi.d;

import com.amap.mapapi.core.j;

public final class s {
	public e a;
	public int b;

	public s(e points) {
		a = points;
		b = 10;
	}

	public final double a() {
		return j.a(a.a.c());
	}

	public final double b() {
		return j.a(a.b.c());
	}

	public final double c() {
		return j.a(a.a.d());
	}

	public final double d() {
		return j.a(a.b.d());
	}
}
