/*
 * Holds one station of a line and converts it to and from a fixed layout: two shorts, a UTF name
 * and two doubles. fromBytes reads them in the same order that toBytes writes them.
 */
package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 线路上的一个站点. Format: order (1-based) and direction as shorts, name as UTF, latitude and
 * longitude as doubles.
 */
public final class StationInfo implements ByteSerializable {
	/**
	 * Position along the line, starting at 1; as a short it cannot go above 32767.
	 */
	private short order = 0;
	private short direction = 0;
	private String name = "";
	private double latitude = 0;
	private double longitude = 0;

	/**
	 * On a short input, the fields read so far are kept and the rest keep their defaults of 0 and
	 * empty. For example, bytes holding only the two shorts give a station with an order and a
	 * direction but no name or position.
	 */
	public static StationInfo fromBytes(byte[] bytes) {
		StationInfo station = new StationInfo();
		try {
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
			station.order = dis.readShort();
			station.direction = dis.readShort();
			station.name = dis.readUTF();
			station.latitude = dis.readDouble();
			station.longitude = dis.readDouble();
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return station;
	}

	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeShort(order);
			dos.writeShort(direction);
			dos.writeUTF(name);
			dos.writeDouble(latitude);
			dos.writeDouble(longitude);
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public short getOrder() {
		return order;
	}

	public void setOrder(short order) {
		this.order = order;
	}

	public void setDirection(short direction) {
		this.direction = direction;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLat() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLng() {
		return longitude;
	}
}
