/*
 * Pairs a text label with a ByteBuffer payload and serializes them as the label, an int length,
 * then the payload bytes from data.getBytes(). fromBytes reads the same layout and rebuilds the
 * payload with ByteBuffer.fromBytes.
 */
package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SerializedBundle implements ByteSerializable {

	public static SerializedBundle fromBytes(byte[] bytes) {
		SerializedBundle bundle = new SerializedBundle();
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		DataInputStream dis = new DataInputStream(bais);
		try {
			bundle.label = dis.readUTF();
			int length = dis.readInt();
			// A negative length, or one longer than the bytes left, stops the read; the label is
			// already set, but data keeps its default.
			if (length < 0 || length > dis.available()) {
				throw new IOException("Invalid data length: " + length);
			}
			byte[] data = new byte[length];
			dis.read(data);
			bundle.data = ByteBuffer.fromBytes(data);
			bais.close();
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bundle;
	}

	@Override
	public final byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeUTF(label);
			// getBytes is called twice, so the prefix matches the payload only if both calls
			// return the same bytes.
			dos.writeInt(data.getBytes().length);
			dos.write(data.getBytes());
			baos.close();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public final String getLabel() {
		return label;
	}

	public final ByteBuffer getData() {
		return data;
	}

	private String label = "";
	private ByteBuffer data = new ByteBuffer();
}
