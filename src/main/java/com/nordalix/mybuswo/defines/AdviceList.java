package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

/**
 * Answer of command 151: an int count, then per record an int length and five UTF strings (type,
 * time, content, reply time, reply).
 */
public final class AdviceList {
	private Vector items = new Vector();

	public static AdviceList fromBytes(byte[] bytes) {
		AdviceList list = new AdviceList();
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
		try {
			int count = dis.readInt();
			for (int i = 0; i < count; i++) {
				dis.readInt();
				AdviceRecord record = new AdviceRecord();
				record.adviceType = dis.readUTF();
				record.adviceTime = dis.readUTF();
				record.adviceContent = dis.readUTF();
				record.replyTime = dis.readUTF();
				record.replyContent = dis.readUTF();
				list.items.addElement(record);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public final Vector getItems() {
		return items;
	}
}
