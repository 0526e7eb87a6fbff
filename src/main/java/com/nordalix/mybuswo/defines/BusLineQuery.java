package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * A query for one bus line, or for the lines through one station. Travels between screens under
 * the intent key "BusLineQueryParam" and is the body of several server commands. Format: UTF
 * lineName, direction, stationName, stationOrder, stationIndex, region, keyword, city.
 * Callers use several names for the same field (routeName = lineName, upperOrDown = lineId = direction,
 * startStationName = stationName, toParam = toExtra = getQueryParam = toBytes).
 */
public final class BusLineQuery implements ByteSerializable {
	private String lineName = "";
	/** "1" up, "2" down; callers also call it the line id, which tells the two directions apart */
	private String direction = "";
	private String stationName = "";
	/** 1-based order of the waiting station on the line, "" when none is chosen */
	private String stationOrder = "";
	private String stationIndex = "";
	private String region = "";
	private String keyword = "";
	private String city = "";

	public static BusLineQuery fromBytes(byte[] content) {
		BusLineQuery query = new BusLineQuery();
		try {
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(content));
			query.lineName = dis.readUTF();
			query.direction = dis.readUTF();
			query.stationName = dis.readUTF();
			query.stationOrder = dis.readUTF();
			query.stationIndex = dis.readUTF();
			query.region = dis.readUTF();
			query.keyword = dis.readUTF();
			query.city = dis.readUTF();
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return query;
	}

	@Override
	public final byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeUTF(lineName);
			dos.writeUTF(direction);
			dos.writeUTF(stationName);
			dos.writeUTF(stationOrder);
			dos.writeUTF(stationIndex);
			dos.writeUTF(region);
			dos.writeUTF(keyword);
			dos.writeUTF(city);
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public final byte[] toParam() { return toBytes(); }
	public final byte[] toExtra() { return toBytes(); }
	public final byte[] getQueryParam() { return toBytes(); }

	public final String getLineName() { return lineName; }
	public final String getRouteName() { return lineName; }
	public final void setLineName(String s) { lineName = s; }
	public final void setRouteName(String s) { lineName = s; }
	public final String getLineId() { return direction; }
	public final void setLineId(String s) { direction = s; }
	public final String getDirection() { return direction; }
	public final String getUpperOrDown() { return direction; }
	public final void setDirection(String s) { direction = s; }
	public final void setDirection(int i) { direction = String.valueOf(i); }
	public final void setUpperOrDown(String s) { direction = s; }
	public final String getStationName() { return stationName; }
	public final void setStationName(String s) { stationName = s; }
	public final void setStartStationName(String s) { stationName = s; }
	public final String getStationOrder() { return stationOrder; }
	public final void setStationOrder(String s) { stationOrder = s; }
	public final void setStationOrder(int i) { stationOrder = String.valueOf(i); }
	public final String getStationIndex() { return stationIndex; }
	public final void setStationIndex(String s) { stationIndex = s; }
	public final String getRegion() { return region; }
	public final void setRegion(String s) { region = s; }
	public final String getKeyword() { return keyword; }
	public final void setKeyword(String s) { keyword = s; }
	public final String getCity() { return city; }
	public final void setCity(String s) { city = s; }
	/** Set by RTMapActivity when it opens on this line; nothing reads it back. */
	private boolean firstLaunch = false;
	public final void setFirstLaunch(boolean b) { firstLaunch = b; }
}
