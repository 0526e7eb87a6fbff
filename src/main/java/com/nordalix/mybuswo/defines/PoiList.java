package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

/**
 * Places answered by server command 201. Format as LocationList: an int count, then for each
 * place a 4-byte length followed by that many Merchant bytes.
 */
public final class PoiList {
	public static PoiList parse(byte[] bytes) {
		PoiList list = new PoiList();
		Vector pois = new Vector();
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
		try {
			int count = dis.readInt();
			for (int i = 0; i < count; i++) {
				byte[] data = new byte[dis.readInt()];
				dis.readFully(data);
				pois.addElement(Merchant.fromBytes(data));
			}
			// On any error the list stays empty, as in LocationList.
			list.items = pois;
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public static PoiList fromBytes(byte[] bytes) {
		return parse(bytes);
	}

	public final Vector getItems() {
		return items;
	}

	public final Vector getPois() {
		return items;
	}

	private Vector items = new Vector();
}
