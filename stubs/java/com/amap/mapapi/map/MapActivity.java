/* Stand-in for the map SDK (com.amap.mapapi), which can't be had: the activity base of map screens. */
package com.amap.mapapi.map;

import android.app.Activity;

public class MapActivity extends Activity {
	/** The two map modes a map screen can ask for before onCreate. */
	public static final int b = 1;
	public static final int c = 2;

	/** Chooses the map mode; the plain stand-in map draws the same in both, so nothing changes. */
	public void a_(int mode) {
	}
}
