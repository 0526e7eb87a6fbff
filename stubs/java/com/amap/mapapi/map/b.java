/* Stand-in for the map SDK (com.amap.mapapi), which can't be had: told when an itemized overlay (map.a) changes its focused item. */
package com.amap.mapapi.map;

import com.amap.mapapi.core.OverlayItem;

public interface b {
	/** The focus of the overlay moved to the item (null: no focus). */
	default void a(a overlay, OverlayItem newFocus) {
	}
}
