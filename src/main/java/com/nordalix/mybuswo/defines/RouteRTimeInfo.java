/*
 * Reads and writes one line direction's real-time record: fromBytes reads eight UTF strings, a
 * length-prefixed RouteStationList and a trailing UTF index, and toBytes writes the same layout,
 * so the two must stay in step. The nested bus list is written by RouteStationList.toBytes and
 * read back by RouteStationList.fromBytes. Many getters are aliases over the same fields.
 */
package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 一条线路一个方向的实时信息. Format: line name, direction ("1" / "2"), all station names joined by
 * RequestCodes.stationSeparator ("" when not asked for), first bus, last bus, planned departure,
 * next planned departure and price as UTF strings, then an int length and the RouteStationList
 * bytes, then the waiting station index (0-based, set by the client; "" from the server).
 */
public final class RouteRTimeInfo implements ByteSerializable {
	private String lineName = "";
	private String direction = "";
	private String stationNames = "";
	private String firstBusTime = "";
	private String lastBusTime = "";
	private String planTime = "";
	private String nextPlanTime = "";
	private String price = "";
	/**
	 * Starts as an empty list, and fromBytes only replaces it with a list that
	 * RouteStationList.fromBytes returns, so the bus getters never return null, even when parsing
	 * stops early.
	 */
	private RouteStationList buses = new RouteStationList();
	/**
	 * This is the waiting station index set by the client. fromBytes reads it last, so a record
	 * that lacks it still keeps its bus list.
	 */
	private String stationIndex = "";

	public static RouteRTimeInfo fromBytes(byte[] bytes) {
		RouteRTimeInfo info = new RouteRTimeInfo();
		try {
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
			info.lineName = dis.readUTF();
			info.direction = dis.readUTF();
			info.stationNames = dis.readUTF();
			info.firstBusTime = dis.readUTF();
			info.lastBusTime = dis.readUTF();
			info.planTime = dis.readUTF();
			info.nextPlanTime = dis.readUTF();
			info.price = dis.readUTF();
			// A negative length makes the array allocation throw, and a length past the end makes
			// readFully throw EOFException. Either way the error is printed and the fields after
			// it stay empty.
			byte[] b = new byte[dis.readInt()];
			dis.readFully(b);
			info.buses = RouteStationList.fromBytes(b);
			info.stationIndex = dis.readUTF();
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	public static RouteRTimeInfo parse(byte[] bytes) {
		return fromBytes(bytes);
	}

	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeUTF(lineName);
			dos.writeUTF(direction);
			dos.writeUTF(stationNames);
			dos.writeUTF(firstBusTime);
			dos.writeUTF(lastBusTime);
			dos.writeUTF(planTime);
			dos.writeUTF(nextPlanTime);
			dos.writeUTF(price);
			// The bus list is written as its own byte block with an int length before it, which
			// matches the readInt and readFully in fromBytes.
			byte[] b = buses.toBytes();
			dos.writeInt(b.length);
			dos.write(b);
			dos.writeUTF(stationIndex);
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public RouteStationList getBusRTimeList() {
		return buses;
	}

	public RouteStationList getRealtimeInfo() {
		return buses;
	}

	public RouteStationList getBusData() {
		return buses;
	}

	public RouteStationList getRealTimeData() {
		return buses;
	}

	public RouteStationList getBusPositions() {
		return buses;
	}

	public String getLineName() {
		return lineName;
	}

	public String getRouteName() {
		return lineName;
	}

	public String getDirection() {
		return direction;
	}

	public String getStationNames() {
		return stationNames;
	}

	public String getStationName() {
		return stationNames;
	}

	public void setStationName(String names) {
		stationNames = names;
	}

	public String getFirstBusTime() {
		return firstBusTime;
	}

	public String getBeginTime() {
		return firstBusTime;
	}

	public String getLastBusTime() {
		return lastBusTime;
	}

	public String getEndTime() {
		return lastBusTime;
	}

	public String getPlanTime() {
		return planTime;
	}

	public String getNextPlanTime() {
		return nextPlanTime;
	}

	public String getPrice() {
		return price;
	}

	public String getTicketPrice() {
		return price;
	}

	/**
	 * Stored as text; for example, the third station is "2" because the index is 0-based.
	 */
	public void setStationIndex(String index) {
		stationIndex = index;
	}

	public String getStationOrder() {
		return stationIndex;
	}
}
