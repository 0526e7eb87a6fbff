/*
 * Vector of BusLineQuery2 records serialized as a record count followed by one length-prefixed
 * block per record; each block is decoded back with BusLineQuery2.fromBytes.
 */
package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

public final class RecordList implements ByteSerializable
{
	Vector records;

	public RecordList()
	{
		records=new Vector();
	}



	/**
	 * Only IOException is caught, so a ClassCastException from an element that is not a
	 * BusLineQuery2 reaches the caller.
	 */
	@Override
	public final byte[] toBytes()
	{
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		DataOutputStream dos=new DataOutputStream(bos);
		try
		{
			dos.writeInt(records.size());
			for (int i=0;i<records.size();i++)
			{
				BusLineQuery2 r=(BusLineQuery2)records.elementAt(i);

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
	public static RecordList fromBytes(byte[] b)
	{
		ByteArrayInputStream bis=new ByteArrayInputStream(b);
		DataInputStream dis=new DataInputStream(bis);
		RecordList rs=new RecordList();
		try
		{

			int count=dis.readInt();
			Vector lst=new Vector();
			for (int i=0;i<count;i++)
			{
				//记录的长度
				int length=dis.readInt();
				// A negative length or one beyond the bytes left aborts the loop; setRecords runs
				// only afterwards, so records stays the constructor's empty vector.
				if (length<0||length>dis.available())
				{
					throw new EOFException();
				}
				byte[] bytes=new byte[length];
				dis.read(bytes,0,bytes.length);
				lst.addElement(BusLineQuery2.fromBytes(bytes));

			}
			rs.setRecords(lst);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return rs;
	}






	public final Vector getRecords()
	{
		return records;
	}





	/**
	 * Keeps the given vector itself, so later changes made through the caller's reference show up
	 * here.
	 */
	public final void setRecords(Vector _records)
	{
		this.records=_records;
	}

}
