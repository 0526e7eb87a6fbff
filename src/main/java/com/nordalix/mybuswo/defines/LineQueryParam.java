package com.nordalix.mybuswo.defines;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * 一条线路一个方向的实时查询. Format: line name and direction as UTF, whether the station names
 * are wanted in the answer (true on the first request), then the station the answer is seen from
 * ("" for none).
 */
public final class LineQueryParam implements ByteSerializable {
	private String lineName = "";
	private String direction = "";
	private boolean useCache = false;
	private String stationName = "";

	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeUTF(lineName);
			dos.writeUTF(direction);
			dos.writeBoolean(useCache);
			dos.writeUTF(stationName);
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public void setFirstRequest(boolean firstRequest) {
		this.useCache = firstRequest;
	}
}
