package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.util.Vector;

/**
 * A list of BusRoute: the answer of the line search (25), the station search (30) and the direct
 * lines of a station-to-station search (146 type 1). Layout as LineInfoList2: an int count, then
 * for each route an int length and that many bytes.
 */
public final class BusQuery implements ByteSerializable {
	private Vector routes = new Vector();

	public static BusQuery fromBytes(byte[] content) {
		BusQuery query = new BusQuery();
		Vector v = new Vector();
		try {
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(content));
			int count = dis.readInt();
			for (int i = 0; i < count; i++) {
				int length = dis.readInt();
				if (length < 0 || length > dis.available()) {
					throw new EOFException();
				}
				byte[] b = new byte[length];
				dis.readFully(b);
				v.addElement(BusRoute.fromBytes(b));
			}
			query.routes = v;
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return query;
	}

	@Override
	public final byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeInt(routes.size());
			for (int i = 0; i < routes.size(); i++) {
				byte[] b = ((BusRoute) routes.elementAt(i)).toBytes();
				dos.writeInt(b.length);
				dos.write(b);
			}
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public final Vector getRoutes() {
		return routes;
	}
}
