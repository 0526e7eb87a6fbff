package com.nordalix.mybuswo.defines;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * Body of commands 51 (add) and 52 (delete) a favorite: int type (1 line, 2 station pair), then
 * int length and the item's bytes.
 */
public final class CollectionRequest implements ByteSerializable {
	private int type;
	private ByteSerializable item;

	public final void setType(int type) {
		this.type = type;
	}

	public final void setCollectionType(int type) {
		this.type = type;
	}

	public final void setItem(BroadcastSender item) {
		this.item = item;
	}

	public final void setItem(BusLineQuery2 item) {
		this.item = item;
	}

	@Override
	public final byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			byte[] b = item.toBytes();
			dos.writeInt(type);
			dos.writeInt(b.length);
			dos.write(b);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}
}
