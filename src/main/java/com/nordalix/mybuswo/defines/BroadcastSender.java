package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * A line favorite: line name, direction, waiting station name and order, and a status that turns
 * invalid when the line no longer serves the station. Format: lineName UTF, direction int,
 * stationOrder int, stationName UTF, status int.
 */
public final class BroadcastSender implements ByteSerializable {
	private String lineName = "";
	private int direction;
	private int stationOrder;
	private String stationName = "";
	private int status = 1;

	public static BroadcastSender fromBytes(byte[] bytes) {
		BroadcastSender item = new BroadcastSender();
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
		try {
			item.lineName = dis.readUTF();
			item.direction = dis.readInt();
			item.stationOrder = dis.readInt();
			item.stationName = dis.readUTF();
			item.status = dis.readInt();
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	@Override
	public final byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeUTF(lineName);
			dos.writeInt(direction);
			dos.writeInt(stationOrder);
			dos.writeUTF(stationName);
			dos.writeInt(status);
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public final String getLineName() {
		return lineName;
	}

	public final void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public final int getDirection() {
		return direction;
	}

	public final void setDirection(int direction) {
		this.direction = direction;
	}

	public final int getStationOrder() {
		return stationOrder;
	}

	public final void setStationOrder(int stationOrder) {
		this.stationOrder = stationOrder;
	}

	public final String getStationName() {
		return stationName;
	}

	public final void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public final String getTitle() {
		return lineName;
	}

	public final String getSubtitle() {
		return "等车站：" + stationName;
	}

	public final boolean isExpired() {
		return status == 0;
	}

	public final boolean isInvalid() {
		return status == 0;
	}

	/** Marks the favorite invalid, after its station board found the line changed. */
	public final void resetStatus() {
		status = 0;
	}
}
