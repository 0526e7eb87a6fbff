package com.nordalix.mybuswo.mapsearch;

/**
 * The plan a map draws when it comes with its own route points (SearchState.searchQuery): mode 1
 * draws the points "x,y,x,y,..." under the label instead of fitted points from the server.
 */
public final class RouteQuery {
	public int mode = 0;
	public String pointString = "";
	public String label = "";

	public final int getMode() {
		return mode;
	}

	public final String getPointString() {
		return pointString;
	}

	public final String getLabel() {
		return label;
	}
}
