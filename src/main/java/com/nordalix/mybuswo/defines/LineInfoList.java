/*
 * Writes its items as length-framed LineQueryParam records. getItems, getLines and getRoutes all
 * return the same Vector, so adding through any of them changes what toBytes writes.
 */
package com.nordalix.mybuswo.defines;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/** 实时查询(145)的请求: an int count, then for each LineQueryParam an int length and its bytes. */
public final class LineInfoList implements ByteSerializable {
	private Vector items = new Vector();

	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeInt(items.size());
			for (int i = 0; i < items.size(); i++) {
				// Each element must be a LineQueryParam or the cast throws. An empty list yields
				// only the 4-byte count 0.
				byte[] b = ((LineQueryParam) items.elementAt(i)).toBytes();
				dos.writeInt(b.length);
				dos.write(b);
			}
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public Vector getItems() {
		return items;
	}

	public Vector getLines() {
		return items;
	}

	public Vector getRoutes() {
		return items;
	}
}
