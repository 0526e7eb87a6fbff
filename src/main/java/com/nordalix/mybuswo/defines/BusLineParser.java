package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.util.Vector;

/**
 * 线路站点经纬度查询(26)的应答: an int count, then for each StationInfo an int length and its
 * bytes, in the order of the line.
 */
public final class BusLineParser {
	private Vector stations = new Vector();

	public static BusLineParser parse(byte[] bytes) {
		BusLineParser result = new BusLineParser();
		Vector v = new Vector();
		try {
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
			int count = dis.readInt();
			for (int i = 0; i < count; i++) {
				int length = dis.readInt();
				if (length < 0 || length > dis.available()) {
					throw new EOFException();
				}
				byte[] b = new byte[length];
				dis.readFully(b);
				v.addElement(StationInfo.fromBytes(b));
			}
			result.stations = v;
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public Vector getStations() {
		return stations;
	}
}
