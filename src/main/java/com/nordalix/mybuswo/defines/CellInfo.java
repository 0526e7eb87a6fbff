/*
 * Carries a cell's identifiers plus a located address. toBytes writes only the four identifiers as
 * 4-byte ints, 16 bytes in all, so country, province, city and address never appear in the request
 * body.
 */
package com.nordalix.mybuswo.defines;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * 基站与定位到的地址。作为请求体时写出 int 基站号、int 区号、int 国家码、int 网络码。
 */
public final class CellInfo implements ByteSerializable {
	public int cellId;
	public int lac;
	public int mcc;
	public int mnc;
	public String country = "";
	public String province = "";
	public String city = "";
	public String address = "";

	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			DataOutputStream out = new DataOutputStream(baos);
			out.writeInt(cellId);
			out.writeInt(lac);
			out.writeInt(mcc);
			out.writeInt(mnc);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}
}
