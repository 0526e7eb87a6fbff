/*
 * Holds the bus stations inside a map area and converts them to and from a count-prefixed list of
 * length-prefixed BusStation blocks. parse and toBytes use the same layout, and toSerializable
 * hands out the bytes for a Bundle.
 */
package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.Serializable;
import java.util.Vector;

/**
 * 地图范围内的公交站(13的应答): an int count, then for each BusStation an int length and its
 * bytes.
 */
public final class StationListParser implements ByteSerializable {
	private Vector stations = new Vector();

	public static StationListParser parse(byte[] bytes) {
		StationListParser result = new StationListParser();
		Vector v = new Vector();
		try {
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
			int count = dis.readInt();
			for (int i = 0; i < count; i++) {
				int length = dis.readInt();
				// Rejects a negative length, or one larger than the unread bytes, so a bad count
				// fails at once instead of allocating a huge array.
				if (length < 0 || length > dis.available()) {
					throw new EOFException();
				}
				byte[] b = new byte[length];
				dis.readFully(b);
				v.addElement(BusStation.fromBytes(b));
			}
			// The list is set only after all items have parsed, so any error keeps the empty list.
			result.stations = v;
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeInt(stations.size());
			for (int i = 0; i < stations.size(); i++) {
				byte[] b = ((BusStation) stations.elementAt(i)).toBytes();
				dos.writeInt(b.length);
				dos.write(b);
			}
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	/** The bytes, so that a reader of the Bundle takes them back with getByteArray. */
	public Serializable toSerializable() {
		// A byte[] is Serializable, so the array itself is returned.
		return toBytes();
	}

	public Vector getStations() {
		return stations;
	}
}
