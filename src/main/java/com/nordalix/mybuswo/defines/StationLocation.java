/*
 * Holds a station's coordinates and its name, city, district and address, serialized as two
 * doubles followed by four UTF strings in that order; LocationList stores these records with a
 * length prefix. fromBytes mirrors toBytes, and a truncated buffer leaves the later fields at
 * their defaults.
 */
package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class StationLocation {
	public static StationLocation fromBytes(byte[] bytes) {
		StationLocation loc = new StationLocation();
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		DataInputStream dis = new DataInputStream(bais);

		try {
			loc.latitude = dis.readDouble();
			loc.longitude = dis.readDouble();
			loc.name = dis.readUTF();
			loc.city = dis.readUTF();
			loc.district = dis.readUTF();
			loc.address = dis.readUTF();
			bais.close();
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loc;
	}

	public final byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeDouble(latitude);
			dos.writeDouble(longitude);
			dos.writeUTF(name);
			dos.writeUTF(city);
			dos.writeUTF(district);
			dos.writeUTF(address);
			baos.close();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public final double getLatitude() {
		return latitude;
	}

	public final double getLongitude() {
		return longitude;
	}

	public final String getDistrict() {
		return district;
	}

	public final String getAddress() {
		return address;
	}

	/**
	 * Coordinates stay 0.0 when the bytes end before them.
	 */
	private double latitude;
	private double longitude;
	private String name = "";
	private String city = "";
	private String district = "";
	private String address = "";
	/**
	 * timestamp is neither written nor read by the byte methods, so a round trip resets it to 0.
	 */
	private long timestamp = 0;
}
