package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

/** 广告应答（命令 155）：int 条数，每条 int 长度加一条 AdItem 的字节。 */
public final class ImageListBuilder {
	private Vector items = new Vector();

	public static ImageListBuilder parse(byte[] content) {
		ImageListBuilder list = new ImageListBuilder();
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(content));
			int n = in.readInt();
			for (int i = 0; i < n; i++) {
				byte[] b = new byte[in.readInt()];
				in.readFully(b);
				list.items.addElement(AdItem.fromBytes(b));
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public Vector getItems() {
		return items;
	}
}
