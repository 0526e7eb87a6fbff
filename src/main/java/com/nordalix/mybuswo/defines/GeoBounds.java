/*
 * Rectangle of latitude and longitude limits, written as four big-endian doubles (32 bytes) in
 * minLat, minLng, maxLat, maxLng order.
 */
package com.nordalix.mybuswo.defines;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * 表示一个地理范围
 * 
 */
public final class GeoBounds implements ByteSerializable
{
	public double minLat = 0;
	public double minLng = 0;
	public double maxLat = 0;
	public double maxLng = 0;

	/**
	 * The fields are public and unchecked, so min values above max values are written as given.
	 */
	@Override
	public final byte[] toBytes()
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);

		try
		{
			dos.writeDouble(minLat);
			dos.writeDouble(minLng);
			dos.writeDouble(maxLat);
			dos.writeDouble(maxLng);

			bos.close();
			dos.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bos.toByteArray();
	}

}
