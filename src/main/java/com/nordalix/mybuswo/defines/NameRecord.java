/*
 * Wraps one name string and serializes it as a single writeUTF record, a two-byte length followed
 * by modified UTF-8 bytes, which fromBytes reads back.
 */
package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class NameRecord implements ByteSerializable {
	public static NameRecord fromBytes(byte[] bytes) {
		NameRecord record = new NameRecord();
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			DataInputStream dis = new DataInputStream(bais);
			// On a short or malformed buffer the exception is printed and the record keeps its
			// empty default name.
			record.name = dis.readUTF();
			bais.close();
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return record;
	}

	public final void setName(String n) {
		name = n;
	}

	@Override
	public final byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeUTF(name);
			baos.close();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public final String getName() {
		return name;
	}

	private String name = "";
}
