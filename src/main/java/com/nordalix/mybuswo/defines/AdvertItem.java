/*
 * Carries a fixed set of seventeen fields, seven ints and ten strings, and converts them to and
 * from one byte layout. Each use fills only the fields it needs, and the rest travel at their
 * defaults. Because of this, the reader and writer must agree on the full order.
 */
package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 请求与应答共用的通用参数项（广告项、使用日志、未读回复数、线路拟合点、积分等各取所需）。 字节：以下各项依次写出，int 项用 writeInt，其余 writeUTF。
 */
public final class AdvertItem implements ByteSerializable {
	private int type = 0;
	private String key = "";
	private String content = "";
	private String name = "";
	private String param = "";
	private int limit = 0;
	private String value = "";
	private int direction = 0;
	private int stationId = 0;
	private int itemId = 0;
	private int unreadCount = 0;
	private String description = "";
	private String level = "";
	private int score = 0;
	private String lineId = "";
	private String lineName = "";
	private String points = "";

	/**
	 * Reads the fields in exactly the order toBytes writes them. A short or malformed array stops
	 * at the failing field, prints the error, and returns the object with the remaining fields at
	 * their defaults.
	 */
	public static AdvertItem fromBytes(byte[] content) {
		AdvertItem o = new AdvertItem();
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(content));
			o.type = in.readInt();
			o.key = in.readUTF();
			o.content = in.readUTF();
			o.name = in.readUTF();
			o.param = in.readUTF();
			o.limit = in.readInt();
			o.value = in.readUTF();
			o.direction = in.readInt();
			o.stationId = in.readInt();
			o.itemId = in.readInt();
			o.unreadCount = in.readInt();
			o.description = in.readUTF();
			o.level = in.readUTF();
			o.score = in.readInt();
			o.lineId = in.readUTF();
			o.lineName = in.readUTF();
			o.points = in.readUTF();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * Same result as fromBytes.
	 */
	public static AdvertItem parse(byte[] content) {
		return fromBytes(content);
	}

	/**
	 * Ints take four big-endian bytes, and each string takes a two-byte length plus its modified
	 * UTF-8 bytes. A default item is therefore 7×4 + 10×2 = 48 bytes.
	 */
	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			DataOutputStream out = new DataOutputStream(baos);
			// The writing order must stay in step with fromBytes; moving or adding a field shifts
			// every later offset.
			out.writeInt(type);
			out.writeUTF(key);
			out.writeUTF(content);
			out.writeUTF(name);
			out.writeUTF(param);
			out.writeInt(limit);
			out.writeUTF(value);
			out.writeInt(direction);
			out.writeInt(stationId);
			out.writeInt(itemId);
			out.writeInt(unreadCount);
			out.writeUTF(description);
			out.writeUTF(level);
			out.writeInt(score);
			out.writeUTF(lineId);
			out.writeUTF(lineName);
			out.writeUTF(points);
			// A string over 65535 encoded bytes throws; the catch then returns whatever was
			// written before that field.
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public int getStationId() {
		return stationId;
	}

	public void setStationId(int stationId) {
		this.stationId = stationId;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getLineId() {
		return lineId;
	}

	public void setLineId(String lineId) {
		this.lineId = lineId;
	}

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	/**
	 * Stores into the same field as setType.
	 */
	public void setAdType(int type) {
		this.type = type;
	}

	/**
	 * Stores the decimal text, so 25 becomes "25" in param.
	 */
	public void setParam(int param) {
		this.param = String.valueOf(param);
	}

}
