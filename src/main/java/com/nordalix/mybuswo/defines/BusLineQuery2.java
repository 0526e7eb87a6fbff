/*
 * Holds a query made of an integer type and two strings, and turns it into bytes and back with
 * DataOutputStream and DataInputStream in one fixed order: int, keyword, cityName. fromBytes must
 * read in the same order that toBytes writes. If a read fails, reading stops at that field and the
 * later fields keep their defaults, so a partly filled query is returned instead of an exception.
 */
package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class BusLineQuery2 implements ByteSerializable {
	public static BusLineQuery2 fromBytes(byte[] bytes) {
		BusLineQuery2 query = new BusLineQuery2();
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		DataInputStream dis = new DataInputStream(bais);
		try {
			query.queryType = dis.readInt();
			query.keyword = dis.readUTF();
			query.cityName = dis.readUTF();
			bais.close();
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return query;
	}

	public final void setCityName(String cityName) {
		this.cityName = cityName;
	}

	@Override
	public final byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeInt(queryType);
			dos.writeUTF(keyword);
			// writeUTF puts a two-byte length before the modified UTF-8 bytes, so each string is
			// limited to 65535 encoded bytes.
			dos.writeUTF(cityName);

			baos.close();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public final String getCityName() {
		return cityName;
	}

	public final void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public final String getKeyword() {
		return keyword;
	}

	/** A favourite station pair keeps its start in keyword and its end in cityName. */
	public final String getFromStation() { return keyword; }
	public final void setFromStation(String s) { keyword = s; }
	public final String getToStation() { return cityName; }
	public final void setToStation(String s) { cityName = s; }

	/**
	 * No setter here touches this; only fromBytes fills it, and toBytes writes it first.
	 */
	private int queryType;
	private String keyword = "";
	private String cityName = "";
}
