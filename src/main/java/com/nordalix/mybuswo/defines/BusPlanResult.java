package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Bus plans between two places: the answer of the place-to-place search (140) and type 2 of the
 * station-to-station answer (146). resultCode is -1 when the two points are too close, 0 when
 * there is no plan, else the number of plans. Format: int resultCode, UTF startName, startX
 * (lat), startY (lng), endName, endX, endY, then the plans as a LineInfoList2 (int length and
 * bytes). Each plan is one LineInfo laid out as a transfer plan of 146 type 3; a plan without a
 * change has an empty second route (remark).
 */
public final class BusPlanResult implements ByteSerializable {
	private int resultCode = 0;
	public String startName = "";
	public String startX = "";
	public String startY = "";
	public String endName = "";
	public String endX = "";
	public String endY = "";
	private LineInfoList2 plans = new LineInfoList2();

	public static BusPlanResult fromBytes(byte[] content) {
		BusPlanResult result = new BusPlanResult();
		try {
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(content));
			result.resultCode = dis.readInt();
			result.startName = dis.readUTF();
			result.startX = dis.readUTF();
			result.startY = dis.readUTF();
			result.endName = dis.readUTF();
			result.endX = dis.readUTF();
			result.endY = dis.readUTF();
			byte[] b = new byte[dis.readInt()];
			dis.readFully(b);
			result.plans = LineInfoList2.fromBytes(b);
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public final byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeInt(resultCode);
			dos.writeUTF(startName);
			dos.writeUTF(startX);
			dos.writeUTF(startY);
			dos.writeUTF(endName);
			dos.writeUTF(endX);
			dos.writeUTF(endY);
			byte[] b = plans.toBytes();
			dos.writeInt(b.length);
			dos.write(b);
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public final int getResultCode() {
		return resultCode;
	}

	/** The plans, each a LineInfo. */
	public final java.util.Vector getPlans() {
		return plans.getLines();
	}
}
