/*
 * Holds one city's settings plus its station list, and converts them to and from a flat byte array
 * with DataOutputStream and DataInputStream. toBytes writes eight scalar fields in a fixed order,
 * then the station list as a length-prefixed block. fromBytes reads in exactly the same order, so
 * the two methods must change together. SyncTask decodes the server response through fromBytes and
 * hands getCityCode and getStations on to AppConfig.
 */
package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;

/**
 * 城市基本信息同步时使用的数据结构
 * 
 */
public final class CitySyncData implements ByteSerializable
{
	/** 城市id */
	private int code = 0;
	/** 城市名称 */
	private String cityName = "";
	/** 城市配置版本 */
	private int version = 0;
	/** 服务项目标识 */
	private int flag = 0;
	/** 服务地址 */
	private String url = "";
	/** 联系电话 */
	private String phone = "";
	/** 联系邮箱 */
	private String email = "";
	/**
	 * Read last among the strings; SyncTask compares it with the device id and stores it as the
	 * station version.
	 */
	private String cityCode = "";

	/** 所有站点信息 */
	private StationListEncoder stations = new StationListEncoder();

	/** 从字节数组中初始化 bean 变量 */
	public static CitySyncData fromBytes(byte[] content)
	{
		CitySyncData list = new CitySyncData();

		ByteArrayInputStream bais = new ByteArrayInputStream(content);
		DataInputStream dais = new DataInputStream(bais);
		try
		{
			list.code = dais.readInt();
			list.cityName = dais.readUTF();
			list.version = dais.readInt();
			list.flag = dais.readInt();
			list.url = dais.readUTF();
			list.phone = dais.readUTF();
			list.email = dais.readUTF();
			list.cityCode = dais.readUTF();

			// Byte length of the encoded station list; a negative value or one larger than the
			// bytes left is treated as truncated input, so no oversized array is allocated.
			int count = dais.readInt();
			if (count < 0 || count > dais.available())
			{
				throw new EOFException();
			}
			byte[] putstrs = new byte[count];
			dais.read(putstrs);
			StationListEncoder pl = StationListEncoder.fromBytes(putstrs);
			list.stations = pl;

			bais.close();
			dais.close();
		}
		catch (Exception e)
		{
			// Errors are printed, not thrown: the caller gets an object whose fields read before
			// the failure are set, while the rest keep their defaults, including the empty station
			// list.
			e.printStackTrace();
		}
		return list;
	}

	/** 将变量初始化为字节数组 */
	@Override
	public byte[] toBytes()
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream daos = new DataOutputStream(baos);
		try
		{
			daos.writeInt(code);
			daos.writeUTF(cityName);
			daos.writeInt(version);
			daos.writeInt(flag);
			daos.writeUTF(url);
			daos.writeUTF(phone);
			daos.writeUTF(email);
			daos.writeUTF(cityCode);

			// Length prefix, then the bytes, matching the count check in fromBytes; the station
			// list is encoded twice, once for each call.
			daos.writeInt(stations.toBytes().length);
			daos.write(stations.toBytes());

			baos.close();
			daos.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public StationListEncoder getStations()
	{
		return stations;
	}

	public String getCityCode()
	{
		return cityCode;
	}

}
