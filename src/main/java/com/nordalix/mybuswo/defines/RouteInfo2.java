/*
 * Holds one bus route record, made of an int id, an int direction, seventeen strings and a version
 * number, and converts it to and from bytes in one fixed field order. toBytes writes every field,
 * and fromBytes reads them back in the same order. The trailing version int is optional, so a
 * record that ends before it still loads with version 2. copy returns a field-by-field clone.
 */
package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class RouteInfo2 implements ByteSerializable, Cloneable {
	public static RouteInfo2 fromBytes(byte[] bytes) {
		RouteInfo2 route = new RouteInfo2();
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		DataInputStream dis = new DataInputStream(bais);
		try {
			// Each read mirrors the write order in toBytes; a truncated buffer stops at the first
			// missing field, and the fields after it keep their defaults.
			route.routeId = dis.readInt();
			route.lineName = dis.readUTF();
			route.direction = dis.readInt();
			route.startStop = dis.readUTF();
			route.endStop = dis.readUTF();
			route.firstTime = dis.readUTF();
			route.lastTime = dis.readUTF();
			route.price = dis.readUTF();
			route.company = dis.readUTF();
			route.city = dis.readUTF();
			route.stops = dis.readUTF();
			route.distance = dis.readUTF();
			route.duration = dis.readUTF();
			route.transfers = dis.readUTF();
			route.description = dis.readUTF();
			route.remark = dis.readUTF();
			route.lineCode = dis.readUTF();
			route.lineType = dis.readUTF();
			route.extra = dis.readUTF();
			// Version is the last field. A record that ends before it raises EOFException here,
			// which is caught, so the default of 2 stays and the fields already read are kept.
			try {
				route.version = dis.readInt();
			} catch (Exception e) {

			}
			bais.close();
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return route;
	}

	public final void setVersion(int ver) {
		version = ver;
	}

	public final void setLineName(String l) {
		lineName = l;
	}

	@Override
	public final byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeInt(routeId);
			dos.writeUTF(lineName);
			dos.writeInt(direction);
			dos.writeUTF(startStop);
			dos.writeUTF(endStop);
			dos.writeUTF(firstTime);
			dos.writeUTF(lastTime);
			dos.writeUTF(price);
			dos.writeUTF(company);
			dos.writeUTF(city);
			dos.writeUTF(stops);
			dos.writeUTF(distance);
			dos.writeUTF(duration);
			dos.writeUTF(transfers);
			dos.writeUTF(description);
			dos.writeUTF(remark);
			dos.writeUTF(lineCode);
			dos.writeUTF(lineType);
			dos.writeUTF(extra);
			// The version is always written, so records from this method always carry it.
			dos.writeInt(version);
			baos.close();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public final RouteInfo2 copy() {
		// This fresh object is returned only if cloning throws; the class implements Cloneable, so
		// Object.clone does not throw here.
		RouteInfo2 route = new RouteInfo2();
		try {
			// Object.clone copies each field, so the copy shares the same String objects. Strings
			// are immutable, so setters on one object do not affect the other.
			route = (RouteInfo2) this.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return route;
	}

	public final void setDirection(int d) {
		direction = d;
	}

	public final void setStartStop(String ss) {
		startStop = ss;
	}

	public final int getVersion() {
		return version;
	}

	public final void setEndStop(String es) {
		endStop = es;
	}

	public final String getLineName() {
		return lineName;
	}

	public final void setFirstTime(String ft) {
		firstTime = ft;
	}

	public final int getDirection() {
		return direction;
	}

	public final void setLastTime(String lt) {
		lastTime = lt;
	}

	public final String getStartStop() {
		return startStop;
	}

	public final void setPrice(String at) {
		price = at;
	}

	public final String getEndStop() {
		return endStop;
	}

	public final void setCompany(String c) {
		company = c;
	}

	public final String getFirstTime() {
		return firstTime;
	}

	public final void setCity(String c) {
		city = c;
	}

	public final String getLastTime() {
		return lastTime;
	}

	public final void setStops(String s) {
		stops = s;
	}

	public final String getPrice() {
		return price;
	}

	public final void setDistance(String d) {
		distance = d;
	}

	public final String getCompany() {
		return company;
	}

	public final void setDuration(String d) {
		duration = d;
	}

	public final String getCity() {
		return city;
	}

	public final void setTransfers(String t) {
		transfers = t;
	}

	public final String getStops() {
		return stops;
	}

	public final void setDescription(String d) {
		description = d;
	}

	public final String getDistance() {
		return distance;
	}

	public final void setRemark(String r) {
		remark = r;
	}

	public final String getDuration() {
		return duration;
	}

	public final void setLineCode(String l) {
		lineCode = l;
	}

	public final String getTransfers() {
		return transfers;
	}

	public final void setLineType(String l) {
		lineType = l;
	}

	public final String getDescription() {
		return description;
	}

	public final String getRemark() {
		return remark;
	}

	public final String getLineCode() {
		return lineCode;
	}

	public final String getLineType() {
		return lineType;
	}

	/**
	 * routeId has no getter or setter here; it travels only through the byte form.
	 */
	private int routeId = 0;

	private String lineName = "";
	private int direction = 0;
	private String startStop = "";
	private String endStop = "";
	private String firstTime = "";
	private String lastTime = "";
	private String price = "";
	private String company = "";
	private String city = "";
	private String stops = "";
	private String distance = "";
	private String duration = "";
	private String transfers = "";
	private String description = "";
	private String remark = "";
	private String lineCode = "";
	private String lineType = "";
	/**
	 * extra likewise is only read and written by the byte methods.
	 */
	private String extra = "";
	/**
	 * A record without a trailing version int also ends up with this default.
	 */
	private int version = 2;
}
