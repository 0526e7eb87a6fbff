/*
 * Reads the real-time answer into a list of RouteRTimeInfo, one for each length-prefixed block
 * after an int count; the class only parses and has no toBytes.
 */
package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.util.Vector;

/**
 * 实时查询(145 / 152)的应答: an int count, then for each RouteRTimeInfo an int length and its
 * bytes.
 */
public final class StationListParser2 {
	private Vector routes = new Vector();

	public static StationListParser2 fromBytes(byte[] bytes) {
		StationListParser2 result = new StationListParser2();
		Vector v = new Vector();
		try {
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
			int count = dis.readInt();
			for (int i = 0; i < count; i++) {
				int length = dis.readInt();
				// Checks each block length against the count of unread bytes before allocating the
				// array.
				if (length < 0 || length > dis.available()) {
					throw new EOFException();
				}
				byte[] b = new byte[length];
				dis.readFully(b);
				v.addElement(RouteRTimeInfo.fromBytes(b));
			}
			// Replaced only after every block has parsed, so a bad answer yields an empty list,
			// never a partial one.
			result.routes = v;
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static StationListParser2 parse(byte[] bytes) {
		return fromBytes(bytes);
	}

	public Vector getRouteList() {
		return routes;
	}

	public Vector getRouteInfos() {
		return routes;
	}

	public Vector getItems() {
		return routes;
	}
}
