/*
 * Reads and writes one map station in a fixed layout, with fromBytes taking the fields in the
 * order toBytes produces them. A read failure is printed and leaves the remaining fields at "" or
 * 0, so a truncated record yields a station at latitude 0, longitude 0 rather than an exception.
 */
package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/** 地图上的一个公交站. Format: id and name as UTF, latitude and longitude as doubles. */
public final class BusStation implements ByteSerializable {
	private String id = "";
	private String name = "";
	private double latitude = 0;
	private double longitude = 0;

	public static BusStation fromBytes(byte[] bytes) {
		BusStation station = new BusStation();
		try {
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
			station.id = dis.readUTF();
			station.name = dis.readUTF();
			// The two UTF strings come first, and their 2-byte length prefixes decide where these
			// doubles start.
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
			dos.writeUTF(id);
			dos.writeUTF(name);
			dos.writeDouble(latitude);
			dos.writeDouble(longitude);
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
