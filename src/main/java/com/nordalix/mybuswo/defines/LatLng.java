/*
 * Holds a latitude and longitude pair and writes them as two big-endian doubles, latitude first,
 * sixteen bytes in all; this class defines no matching reader.
 */
package com.nordalix.mybuswo.defines;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

//经纬度信息
public final class LatLng implements ByteSerializable {
	@Override
	public final byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeDouble(latitude);
			dos.writeDouble(longitude);
			baos.close();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public double latitude = 0;
	public double longitude = 0;
}
