/* Stand-in for the map SDK (com.amap.mapapi), which can't be had: the exception its searches throw. */
package com.amap.mapapi.core;

public class a extends Exception {
	public a(String message) {
		super(message);
	}
}
