/*
 * Pair of correction values that CoordinateConverter reads from one grid cell.
 */
package com.nordalix.mybuswo.data;

public final class GridPoint {
	public int pointX;
	public int pointY;

	public GridPoint() {
	}

	public GridPoint(int x, int y) {
		this.pointX = x;
		this.pointY = y;
	}
}
