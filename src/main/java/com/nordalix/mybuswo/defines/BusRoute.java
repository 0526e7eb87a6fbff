package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One direction of a bus line, as the line and station searches list it. Format: UTF name,
 * direction, fromStation, toStation, firstTime, lastTime, fare. The screens read the same fields
 * under two sets of names (routeName = name, upperOrDown = lineId = lineCode = direction,
 * startStation = fromStation, endStation = toStation, firstBusTime = firstTime, lastBusTime =
 * lastTime).
 */
public final class BusRoute implements ByteSerializable {
	private String name = "";
	/** "1" up, "2" down */
	private String direction = "";
	private String fromStation = "";
	private String toStation = "";
	private String firstTime = "";
	private String lastTime = "";
	private String fare = "";

	public static BusRoute fromBytes(byte[] content) {
		BusRoute route = new BusRoute();
		try {
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(content));
			route.name = dis.readUTF();
			route.direction = dis.readUTF();
			route.fromStation = dis.readUTF();
			route.toStation = dis.readUTF();
			route.firstTime = dis.readUTF();
			route.lastTime = dis.readUTF();
			route.fare = dis.readUTF();
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return route;
	}

	@Override
	public final byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeUTF(name);
			dos.writeUTF(direction);
			dos.writeUTF(fromStation);
			dos.writeUTF(toStation);
			dos.writeUTF(firstTime);
			dos.writeUTF(lastTime);
			dos.writeUTF(fare);
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public final String getName() { return name; }
	public final String getRouteName() { return name; }
	public final String getDirection() { return direction; }
	public final String getUpperOrDown() { return direction; }
	public final String getLineId() { return direction; }
	public final String getLineCode() { return direction; }
	public final String getFromStation() { return fromStation; }
	public final String getStartStation() { return fromStation; }
	public final String getToStation() { return toStation; }
	public final String getEndStation() { return toStation; }
	public final String getFirstTime() { return firstTime; }
	public final String getFirstBusTime() { return firstTime; }
	public final String getLastTime() { return lastTime; }
	public final String getLastBusTime() { return lastTime; }
	public final String getFare() { return fare; }
}
