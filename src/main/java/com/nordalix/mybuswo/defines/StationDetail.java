/*
 * Eight string fields describing a station, written with writeUTF and read back with readUTF in
 * field1 to field8 order. Only field1 and field8 have setters; the others are filled only by
 * fromBytes.
 */
package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 站点详情信息
 * 
 */
public final class StationDetail implements ByteSerializable
{
	/** 控制卡号 */
	private String field1 = "";
	/** 站点名称 */
	private String field2 = "";
	/** 站点编号 */
	private String field3 = "";
	/** 停留时长 */
	private String field4 = "";
	/** 通过路线 */
	private String field5 = "";
	/** 站点状态1 */
	private String field6 = "";
	/** 站点状态2 */
	private String field7 = "";
	/** 状态备注 */
	private String field8 = "";

	/**
	 * Each field takes a two-byte length plus its modified UTF-8 bytes, so eight empty strings
	 * encode to 16 bytes.
	 */
	@Override
	public byte[] toBytes()
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream daos = new DataOutputStream(baos);
		try
		{
			daos.writeUTF(field1);
			daos.writeUTF(field2);
			daos.writeUTF(field3);
			daos.writeUTF(field4);
			daos.writeUTF(field5);
			daos.writeUTF(field6);
			daos.writeUTF(field7);
			daos.writeUTF(field8);
			

			baos.close();
			daos.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	/** 从字节数组中初始化 bean 变量 */
	public static StationDetail fromBytes(byte[] content)
	{
		// If the input ends early, readUTF throws EOFException; it is printed, and the remaining
		// fields stay empty strings.
		StationDetail si = new StationDetail();
		ByteArrayInputStream bais = new ByteArrayInputStream(content);
		DataInputStream dais = new DataInputStream(bais);
		try
		{
			si.field1 = dais.readUTF();
			si.field2 = dais.readUTF();
			si.field3 = dais.readUTF();
			si.field4 = dais.readUTF();
			si.field5 = dais.readUTF();
			si.field6 = dais.readUTF();
			si.field7 = dais.readUTF();
			si.field8 = dais.readUTF();		
			bais.close();
			dais.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return si;
	}

	public String getField1() {
		return field1;
	}

	/**
	 * Accepts null, which toBytes cannot write: writeUTF throws on field1 first, so after the
	 * error is printed the output is an empty array.
	 */
	public void setField1(String field1) {
		this.field1 = field1;
	}

	public String getField2() {
		return field2;
	}

	public String getField3() {
		return field3;
	}

	public String getField4() {
		return field4;
	}

	public String getField5() {
		return field5;
	}

	public String getField6() {
		return field6;
	}

	public String getField7() {
		return field7;
	}

	public String getField8() {
		return field8;
	}

	public void setField8(String field8) {
		this.field8 = field8;
	}


}
