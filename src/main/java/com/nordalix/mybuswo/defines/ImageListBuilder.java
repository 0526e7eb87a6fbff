package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The adverts of command 155: an int count, then for each item an int length and that many bytes
 * of an AdItem.
 */
public final class ImageListBuilder
{
	private Vector items = new Vector();

	public static ImageListBuilder parse(byte[] content) throws IOException
	{
		ImageListBuilder list = new ImageListBuilder();
		DataInputStream dais = new DataInputStream(new ByteArrayInputStream(content));
		int count = dais.readInt();
		for (int i = 0; i < count; i++)
		{
			byte[] b = new byte[dais.readInt()];
			dais.readFully(b);
			list.items.addElement(AdItem.fromBytes(b));
		}
		return list;
	}

	public Vector getItems()
	{
		return items;
	}
}
