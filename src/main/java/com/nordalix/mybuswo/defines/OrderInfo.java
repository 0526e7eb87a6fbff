package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Six public UTF string fields, then the names and coordinates of a search's two ends. toBytes and
 * fromBytes both use the field1..field6, startName..endLng order.
 */
public final class OrderInfo implements ByteSerializable
{

	/** 停车点编号*/
	public String field1 = "";
	/** 路线号 */
	public String field2 = "";
	/** 箱号 */
	public String field3 = "";
	/** 班号 */
	public String field4 = "";
	/** 停车时间 */
	public String field5 = "";
	/** 司机号 */
	public String field6 = "";
	/** The two ends of a station-to-station or place-to-place search, written after field6. */
	public String startName = "";
	public String endName = "";
	public String startLat = "";
	public String startLng = "";
	public String endLat = "";
	public String endLng = "";


	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream daos = new DataOutputStream(baos);
		try {
			// A null in any public field makes writeUTF throw, so only the strings before it are
			// returned.
			daos.writeUTF(field1);
			daos.writeUTF(field2);
			daos.writeUTF(field3);
			daos.writeUTF(field4);
			daos.writeUTF(field5);
			daos.writeUTF(field6);
			daos.writeUTF(startName);
			daos.writeUTF(endName);
			daos.writeUTF(startLat);
			daos.writeUTF(startLng);
			daos.writeUTF(endLat);
			daos.writeUTF(endLng);
			baos.close();
			daos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}
	/** 从字节数组中初始化 bean 变量 */
	public static OrderInfo fromBytes(byte[] content){
		// Truncated input leaves the unread fields at their initial values.
		OrderInfo si = new OrderInfo();
		ByteArrayInputStream bais = new ByteArrayInputStream(content);
		DataInputStream dais = new DataInputStream(bais);
		try{
			si.field1 = dais.readUTF();
			si.field2 = dais.readUTF();
			si.field3 = dais.readUTF();
			si.field4 = dais.readUTF();
			si.field5 = dais.readUTF();
			si.field6 = dais.readUTF();
			si.startName = dais.readUTF();
			si.endName = dais.readUTF();
			si.startLat = dais.readUTF();
			si.startLng = dais.readUTF();
			si.endLat = dais.readUTF();
			si.endLng = dais.readUTF();
			bais.close();
			dais.close();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return si;
	}

}
