/*
 * Holds the full list of station names and converts it to and from bytes: an int count followed by
 * that many UTF strings, with the same layout in both directions.
 */
package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/** 全部站名表（stations 表里存的字节）：int 条数，每条 UTF 站名。 */
public final class StationListEncoder implements ByteSerializable {
	private Vector<String> stations = new Vector<String>();

	/**
	 * Unlike the length-prefixed lists, names are added one at a time, so a truncated input keeps
	 * the names read before the break.
	 */
	public static StationListEncoder fromBytes(byte[] content) {
		StationListEncoder s = new StationListEncoder();
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(content));
			int n = in.readInt();
			for (int i = 0; i < n; i++) {
				s.stations.addElement(in.readUTF());
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			DataOutputStream out = new DataOutputStream(baos);
			out.writeInt(stations.size());
			for (int i = 0; i < stations.size(); i++) {
				out.writeUTF(stations.elementAt(i));
			}
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	/**
	 * toByteArray and getCode both return fresh bytes from toBytes.
	 */
	public byte[] toByteArray() {
		return toBytes();
	}

	/** 存进 stations 表的字节 */
	public byte[] getCode() {
		return toBytes();
	}

	public Vector<String> getStations() {
		return stations;
	}

	public void setStations(Vector<String> stations) {
		this.stations = stations;
	}
}
