/*
 * Holds a Vector of StationLocation objects and serializes it as a count followed by
 * length-prefixed records, each made by StationLocation.toBytes and read back with
 * StationLocation.fromBytes.
 */
package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class LocationList {
	public static LocationList fromBytes(byte[] bytes) {
		LocationList locList = new LocationList();
		Vector loc_list = new Vector();
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		DataInputStream dis = new DataInputStream(bais);

		try {
			int count = dis.readInt();
			for (int i = 0; i < count; i++) {
				int length = dis.readInt();
				// A length that is negative or larger than the bytes left stops parsing. The
				// exception is caught below, so items keeps its empty default and never holds a
				// partial list.
				if (length < 0 || length > dis.available()) {
					throw new IOException("Invalid data length: " + length);
				}
				byte[] data = new byte[length];
				dis.read(data);
				StationLocation loc = StationLocation.fromBytes(data);
				loc_list.addElement(loc);
			}
			locList.items = loc_list;
			bais.close();
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return locList;
	}

	public final byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeInt(items.size());
			for (int i = 0; i < items.size(); ++i) {
				StationLocation loc = (StationLocation) items.elementAt(i);
				// The record is encoded twice, once to get its length and once to write it, and
				// the prefix is right only if both encodings match.
				dos.writeInt(loc.toBytes().length);
				dos.write(loc.toBytes());
			}
			baos.close();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public final Vector getItems() {
		// Returns the live Vector, so changes made by callers show up in what toBytes writes.
		return items;
	}

	private Vector items = new Vector();
}
