/*
 * Serializes a map-area station query with DataOutputStream: the city as modified UTF-8 with a
 * two-byte length prefix, then four 8-byte doubles in the order minLongitude, maxLatitude,
 * maxLongitude, minLatitude.
 */
package com.nordalix.mybuswo.defines;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * 查询地图范围内的公交站(13). Format: city as UTF, then minLongitude, maxLatitude, maxLongitude and
 * minLatitude as doubles.
 */
public final class StationSearchRequest implements ByteSerializable {
	public String city = "";
	public double minLongitude = 0;
	public double maxLatitude = 0;
	public double maxLongitude = 0;
	public double minLatitude = 0;

	@Override
	public final byte[] toBytes() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		// A failed write, such as a null city, only prints the trace, and the bytes written before
		// it are still returned.
		try {
			dos.writeUTF(city);
			dos.writeDouble(minLongitude);
			dos.writeDouble(maxLatitude);
			dos.writeDouble(maxLongitude);
			dos.writeDouble(minLatitude);
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bos.toByteArray();
	}
}
