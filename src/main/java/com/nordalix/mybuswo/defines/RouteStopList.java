/*
 * Stop list with a stop count and a version. It is serialized as those two ints, then an element
 * count and one length-prefixed RouteInfo2 block per stop. fromBytes reads the same order and
 * decodes each block with RouteInfo2.fromBytes.
 */
package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

public final class RouteStopList implements ByteSerializable
{
	/**
	 * Stored separately, not derived from stops.size(), so the two values can differ.
	 */
	private int stopCount = 0;
	private int version = 0;
	Vector stops;

	public RouteStopList()
	{
		stopCount = 0;
		version = 0;
		stops = new Vector();
	}



	@Override
	public final byte[] toBytes()
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try
		{
			// Both the stored stopCount and the real element count are written, in that order,
			// ahead of the blocks.
			dos.writeInt(stopCount);
			dos.writeInt(version);
			dos.writeInt(stops.size());
			for (int i = 0; i < stops.size(); i++)
			{
				RouteInfo2 r = (RouteInfo2) stops.elementAt(i);

				dos.writeInt(r.toBytes().length);
				dos.write(r.toBytes());

			}

		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return bos.toByteArray();
	}

	/**
	 * 从字节数组初始化变量
	 */
	public static RouteStopList fromBytes(byte[] b)
	{
		ByteArrayInputStream bis = new ByteArrayInputStream(b);
		DataInputStream dis = new DataInputStream(bis);
		RouteStopList rs = new RouteStopList();
		try
		{

			rs.stopCount = dis.readInt();
			rs.version = dis.readInt();

			int count = dis.readInt();
			Vector lst = new Vector();
			for (int i = 0; i < count; i++)
			{
				// 记录的长度
				int length = dis.readInt();
				// A bad length ends decoding: stopCount and version stay as read, but stops stays
				// empty, because the list is assigned only after the loop.
				if (length < 0 || length > dis.available())
				{
					throw new EOFException();
				}
				byte[] bytes = new byte[length];
				dis.read(bytes, 0, bytes.length);
				lst.addElement(RouteInfo2.fromBytes(bytes));

			}
			rs.stops = lst;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return rs;
	}



	public int getStopCount()
	{
		return stopCount;
	}



	public int getVersion()
	{
		return version;
	}



	public Vector getStops()
	{
		return stops;
	}



}
