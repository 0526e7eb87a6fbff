package com.nordalix.mybuswo.defines;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * 一条线路一个方向的实时查询. Format: line name and direction as UTF, then whether the station
 * names are wanted in the answer (true on the first request).
 */
public final class LineQueryParam implements ByteSerializable {
	private String lineName = "";
	private String direction = "";
	private boolean useCache = false;

	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeUTF(lineName);
			dos.writeUTF(direction);
			dos.writeBoolean(useCache);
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

	public void setFirstRequest(boolean firstRequest) {
		this.useCache = firstRequest;
	}
}
