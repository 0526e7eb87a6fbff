package com.nordalix.mybuswo.defines;

import java.util.Vector;

/**
 * A bus line's stations as answered by server command 26, kept in MapSearchActivity's cache
 * under the requested line name and id (the id is stored through setDirection).
 */
public final class BusLineInfo {
	private String name = "";
	private String id = "";
	private Vector stations = null;

	public final String getName() {
		return name;
	}

	public final String getId() {
		return id;
	}

	public final Vector getStations() {
		return stations;
	}

	public final void setLineName(String name) {
		this.name = name;
	}

	public final void setDirection(String id) {
		this.id = id;
	}

	public final void setStations(Vector stations) {
		this.stations = stations;
	}
}
