package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The news list of command 1010: an int count, then for each item an int length and that many
 * bytes of a NewsItem.
 */
public final class NewsListParser
{
	private Vector items = new Vector();

	public static NewsListParser parse(byte[] content) throws IOException
	{
		NewsListParser list = new NewsListParser();
		DataInputStream dais = new DataInputStream(new ByteArrayInputStream(content));
		int count = dais.readInt();
		for (int i = 0; i < count; i++)
		{
			byte[] b = new byte[dais.readInt()];
			dais.readFully(b);
			list.items.addElement(NewsItem.parse(b));
		}
		return list;
	}

	public Vector getItems()
	{
		return items;
	}
}
