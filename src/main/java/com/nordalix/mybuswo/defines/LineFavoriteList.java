/*
 * Serializes a list of BroadcastSender records, each framed by its byte length, and rebuilds the
 * list from those bytes. fromBytes checks each length against the bytes still available and stops
 * on a bad one. setRecords runs only after the loop, so any failure leaves an empty list rather
 * than a partial one.
 */
package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

/**
 * Holds BroadcastSender records, in the same layout as RecordList: an int count, then each record
 * as an int length followed by its bytes.
 */
public final class LineFavoriteList implements ByteSerializable {
	Vector records = new Vector();

	@Override
	public final byte[] toBytes() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			dos.writeInt(records.size());
			for (int i = 0; i < records.size(); i++) {
				// Every element must be a BroadcastSender. Any other type throws
				// ClassCastException, which the IOException catch does not take, so it reaches the
				// caller.
				byte[] b = ((BroadcastSender) records.elementAt(i)).toBytes();
				dos.writeInt(b.length);
				dos.write(b);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bos.toByteArray();
	}

	public static LineFavoriteList fromBytes(byte[] b) {
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(b));
		LineFavoriteList rs = new LineFavoriteList();
		try {
			int count = dis.readInt();
			Vector lst = new Vector();
			for (int i = 0; i < count; i++) {
				int length = dis.readInt();
				// A negative length, or one larger than what remains, ends parsing before an array
				// is allocated. For example, a length of 1000 with 20 bytes left throws
				// EOFException.
				if (length < 0 || length > dis.available()) {
					throw new EOFException();
				}
				byte[] bytes = new byte[length];
				dis.readFully(bytes);
				lst.addElement(BroadcastSender.fromBytes(bytes));
			}
			rs.setRecords(lst);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rs;
	}

	public final Vector getRecords() {
		return records;
	}

	public final void setRecords(Vector records) {
		this.records = records;
	}
}
