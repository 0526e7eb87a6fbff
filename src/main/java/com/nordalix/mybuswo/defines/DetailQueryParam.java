package com.nordalix.mybuswo.defines;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * 锁定车辆的实时查询(152). Format: city as UTF, bus number as UTF, then whether the station names
 * are wanted in the answer.
 */
public final class DetailQueryParam implements ByteSerializable {
	public String userId = "";
	public String busNumber = "";
	public boolean useCache = false;

	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeUTF(userId);
			dos.writeUTF(busNumber);
			dos.writeBoolean(useCache);
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}
}
