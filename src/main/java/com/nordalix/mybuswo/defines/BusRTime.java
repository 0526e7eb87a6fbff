/*
 * Holds one bus's live position in a fixed binary layout, and fromBytes reads the fields in
 * exactly the order toBytes writes them, so a record passes through unchanged. A record cut short
 * keeps the defaults, "" or 0, for every field after the break, because the exception is only
 * printed and the partly filled object is still returned.
 */
package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 一辆公交车的实时位置。Format: bus number, station index (0-based, the station it is at or
 * heading to), status ("2" heading to that station, otherwise arrived), latitude, longitude and
 * crowd level ("1" / "2" / "3").
 */
public final class BusRTime implements ByteSerializable {
	private String busNumber = "";
	private int stationIndex = 0;
	private String status = "";
	private double latitude = 0;
	private double longitude = 0;
	private String crowdLevel = "";

	public static BusRTime fromBytes(byte[] bytes) {
		BusRTime bus = new BusRTime();
		try {
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
			bus.busNumber = dis.readUTF();
			// stationIndex is a 4-byte int, unlike the UTF fields around it, so reading it any
			// other way would misalign every later field.
			bus.stationIndex = dis.readInt();
			bus.status = dis.readUTF();
			// Latitude and longitude take 8 bytes each as doubles. A change on only one side of
			// the layout would also break the crowdLevel read.
			bus.latitude = dis.readDouble();
			bus.longitude = dis.readDouble();
			bus.crowdLevel = dis.readUTF();
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bus;
	}

	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeUTF(busNumber);
			dos.writeInt(stationIndex);
			dos.writeUTF(status);
			dos.writeDouble(latitude);
			dos.writeDouble(longitude);
			dos.writeUTF(crowdLevel);
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public String getBusNumber() {
		return busNumber;
	}

	public int getStationIndex() {
		return stationIndex;
	}

	public String getStatus() {
		return status;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCrowdLevel() {
		return crowdLevel;
	}
}
