package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * One place of a 201 answer. Format: name, address, lat, lng, tel and type as UTF strings; the
 * coordinates are decimal degrees as text. Type "公交站" marks a bus stop.
 */
public final class Merchant {
	public static Merchant fromBytes(byte[] bytes) {
		Merchant m = new Merchant();
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
		try {
			m.name = dis.readUTF();
			m.address = dis.readUTF();
			m.lat = dis.readUTF();
			m.lng = dis.readUTF();
			m.tel = dis.readUTF();
			m.type = dis.readUTF();
			dis.close();
		} catch (Exception e) {
			// A truncated input keeps the fields read so far, and the rest stay empty.
			e.printStackTrace();
		}
		return m;
	}

	public final String getName() {
		return name;
	}

	public final String getAddress() {
		return address;
	}

	public final String getLat() {
		return lat;
	}

	public final String getLng() {
		return lng;
	}

	public final String getTel() {
		return tel;
	}

	public final String getType() {
		return type;
	}

	private String name = "";
	private String address = "";
	private String lat = "";
	private String lng = "";
	private String tel = "";
	private String type = "";
}
