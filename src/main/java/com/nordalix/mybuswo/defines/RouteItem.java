package com.nordalix.mybuswo.defines;

/** A line picked from the route history: its name, line id (direction) and detail. */
public final class RouteItem {
	private String name = "";
	private String lineId = "";
	private String detail = "";
	private String firstBusTime = "";
	private String lastBusTime = "";

	public final String getName() { return name; }
	public final void setName(String s) { name = s; }
	public final String getLineId() { return lineId; }
	public final void setLineId(String s) { lineId = s; }
	public final String getDetail() { return detail; }
	public final void setDetail(String s) { detail = s; }
	public final String getFirstBusTime() { return firstBusTime; }
	public final String getLastBusTime() { return lastBusTime; }
}
