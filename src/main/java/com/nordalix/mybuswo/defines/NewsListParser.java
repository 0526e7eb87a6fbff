package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

/** 资讯标题应答（命令 1010）：int 条数，每条 int 长度加一条 NewsItem 的字节。 */
public final class NewsListParser {
	private Vector items = new Vector();

	public static NewsListParser parse(byte[] content) {
		NewsListParser list = new NewsListParser();
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(content));
			int n = in.readInt();
			for (int i = 0; i < n; i++) {
				byte[] b = new byte[in.readInt()];
				in.readFully(b);
				list.items.addElement(NewsItem.parse(b));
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
