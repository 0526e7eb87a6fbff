/*
 * Holds the buses of one line as BusRTime items and converts them to and from a count-prefixed
 * list of length-prefixed blocks; RouteRTimeInfo embeds these bytes.
 */
package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.util.Vector;

/** 一条线路上的实时车辆列表: an int count, then for each BusRTime an int length and its bytes. */
public final class RouteStationList implements ByteSerializable {
	private Vector buses = new Vector();

	public static RouteStationList fromBytes(byte[] bytes) {
		RouteStationList list = new RouteStationList();
		Vector v = new Vector();
		try {
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
			int count = dis.readInt();
			for (int i = 0; i < count; i++) {
				int length = dis.readInt();
				// available() on a ByteArrayInputStream is the exact number of unread bytes, so a
				// length that is negative or runs past the end is rejected before the array is
				// allocated.
				if (length < 0 || length > dis.available()) {
					throw new EOFException();
				}
				byte[] b = new byte[length];
				dis.readFully(b);
				v.addElement(BusRTime.fromBytes(b));
			}
			// The list is swapped in only after every item has parsed, so any failure leaves it
			// empty rather than partly filled.
			list.buses = v;
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeInt(buses.size());
			for (int i = 0; i < buses.size(); i++) {
				byte[] b = ((BusRTime) buses.elementAt(i)).toBytes();
				dos.writeInt(b.length);
				dos.write(b);
			}
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public Vector getBuses() {
		return buses;
	}

	public Vector getBusList() {
		return buses;
	}

	public Vector getItems() {
		return buses;
	}
}
