/*
 * Holds the fields of a line query and serializes them in one fixed order: eight strings, seven
 * ints, then keyword. Only some fields have setters, and the rest are written with their defaults,
 * empty strings and zeros, except pageSize, which starts at 10. There is no reader here, so
 * whatever parses these bytes must follow the same order.
 */
package com.nordalix.mybuswo.defines;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class QueryRequest implements ByteSerializable {
	public final void setPageSize(int page) {
		pageSize = page;
	}

	public final void setKeyword(String k) {
		keyword = k;
	}

	@Override
	public final byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeUTF(lineName);
			dos.writeUTF(startStation);
			dos.writeUTF(endStation);
			dos.writeUTF(startTime);
			dos.writeUTF(endTime);
			dos.writeUTF(price);
			dos.writeUTF(company);
			dos.writeUTF(remark);
			dos.writeInt(count);
			dos.writeInt(pageIndex);
			dos.writeInt(total);
			dos.writeInt(flag);
			dos.writeInt(status);
			dos.writeInt(pageSize);
			dos.writeInt(offset);
			// keyword comes last, after the int block, not with the other strings.
			dos.writeUTF(keyword);
			baos.close();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public final void resetOffset() {
		// Sets the paging offset back to zero, the value toBytes writes just before keyword.
		offset = 0;
	}

	public final void setCompany(String c) {
		company = c;
	}

	public final void setEndStation(String e) {
		endStation = e;
	}

	public final void setStartTime(String st) {
		startTime = st;
	}

	public final void setEndTime(String et) {
		endTime = et;
	}

	public final void setPrice(String p) {
		price = p;
	}

	private String lineName = "";
	private String startStation = "";
	private String endStation = "";
	private String startTime = "";
	private String endTime = "";
	private String price = "";
	private String company = "";
	private String remark = "";
	private int count = 0;
	private int pageIndex = 0;
	private int total = 0;
	private int flag = 0;
	private int status = 0;
	private int pageSize = 10;
	private int offset = 0;
	private String keyword = "";
}
