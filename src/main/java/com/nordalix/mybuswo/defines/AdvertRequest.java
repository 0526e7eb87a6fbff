/*
 * Packs a list of AdvertItem objects into one byte array and back. Each item is prefixed with its
 * length, so the reader can cut the stream into items.
 */
package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/** 一组 AdvertItem（如广告请求的类型与关键字）。字节：int 条数，每条 int 长度加该项的字节。 */
public final class AdvertRequest implements ByteSerializable {
	public Vector items = new Vector();

	public static AdvertRequest fromBytes(byte[] content) {
		AdvertRequest r = new AdvertRequest();
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(content));
			int n = in.readInt();
			for (int i = 0; i < n; i++) {
				// Each item is read as exactly its announced length; a truncated stream ends the
				// loop in the catch and keeps the items read so far.
				byte[] b = new byte[in.readInt()];
				in.readFully(b);
				r.items.addElement(AdvertItem.fromBytes(b));
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return r;
	}

	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			DataOutputStream out = new DataOutputStream(baos);
			out.writeInt(items.size());
			for (int i = 0; i < items.size(); i++) {
				byte[] b = ((AdvertItem) items.elementAt(i)).toBytes();
				out.writeInt(b.length);
				out.write(b);
			}
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	/**
	 * Same bytes as toBytes, as is toExtra.
	 */
	public byte[] getParamVector() {
		return toBytes();
	}

	public byte[] toExtra() {
		return toBytes();
	}

	public Vector getItems() {
		return items;
	}
}
