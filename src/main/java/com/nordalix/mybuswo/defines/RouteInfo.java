/*
 * Holds one entry of a line name table as three strings (name, code and station name), each
 * starting empty and set through plain setters.
 */
package com.nordalix.mybuswo.defines;

/** 线路名表里的一条：线路名、编号和首末站。 */
public final class RouteInfo {
	private String name = "";
	private String code = "";
	private String stationName = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}
}
