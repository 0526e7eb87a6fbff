/*
 * Holds one bus line's details and converts them to and from bytes with DataOutputStream and
 * DataInputStream. Both directions use the same order: id, five strings, the two times, two
 * strings, then four ints. A change to one method must be made in the other. LineInfoList2 stores
 * each encoded LineInfo as a length-prefixed block.
 */
package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/** 公交线路的基本信息 */
public final class LineInfo implements ByteSerializable{
	/** 公交线路id */
	private int id;
	/** 公交线路名称 */
	private String name = "";
	/** 起点站 */
	private String startStop = "";
	/** 终点站 */
	private String endStop = "";
	/** 方向 */
	private String direction = "";
	/** 其它备注信息 */
	private String remark = "";
	/** 首班时间 */
	private int startTime;
	/** 收班时间 */
	private int endTime;
	/** 票价 */
	private String price = "";
	/** 票价类型 */
	private String ticketType = "";
	/** 经过多少站 */
	private int stopCount;
	/** 全段线路的长度 */
	private int length;
	/** 发车间隔 */
	private int interval;
	/** 发车频率 */
	private int frequency;


	/** 从字节数组中初始化 bean 变量 */
	public static LineInfo fromBytes(byte[] content){
		// Always returns an object; if the bytes run out or a string is malformed, the error is
		// printed and fields not yet read keep their defaults, empty strings and zero ints.
		LineInfo info = new LineInfo();
		try{
			ByteArrayInputStream bais = new ByteArrayInputStream(content);
			DataInputStream dais = new DataInputStream(bais);

			// readInt takes four big-endian bytes and readUTF a two-byte length plus that many
			// bytes, so fields carry no tags and are found by position alone.
			info.id = dais.readInt();
			info.name = dais.readUTF();
			info.startStop = dais.readUTF();
			info.endStop = dais.readUTF();
			info.direction = dais.readUTF();
			info.remark = dais.readUTF();
			info.startTime = dais.readInt();
			info.endTime = dais.readInt();
			info.price = dais.readUTF();
			info.ticketType = dais.readUTF();

			// Read after ticketType; reordering these four ints would shift every value without
			// raising an error.
			info.stopCount = dais.readInt();
			info.length = dais.readInt();
			info.interval = dais.readInt();
			info.frequency = dais.readInt();

			bais.close();
			dais.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return info;
	}

	/** 将变量初始化为字节数组 */
	@Override
	public byte[] toBytes(){
		// A null passed to setDirection or setRemark makes writeUTF throw; the error is printed
		// and the returned array stops before that field.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream daos = new DataOutputStream(baos);
		try{
			daos.writeInt(id);
			daos.writeUTF(name);
			daos.writeUTF(startStop);
			daos.writeUTF(endStop);
			daos.writeUTF(direction);
			daos.writeUTF(remark);
			daos.writeInt(startTime);
			daos.writeInt(endTime);
			daos.writeUTF(price);
			daos.writeUTF(ticketType);
			daos.writeInt(stopCount);
			daos.writeInt(length);
			daos.writeInt(interval);
			daos.writeInt(frequency);

			baos.close();
			daos.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getStartStop() {
		return startStop;
	}

	public String getEndStop() {
		return endStop;
	}

	public String getDirection() {
		return direction;
	}

	public String getRemark() {
		return remark;
	}

	public int getStartTime() {
		return startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public String getPrice() {
		return price;
	}

	public String getTicketType() {
		return ticketType;
	}

	public int getStopCount() {
		return stopCount;
	}

	public int getLength() {
		return length;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}



}
