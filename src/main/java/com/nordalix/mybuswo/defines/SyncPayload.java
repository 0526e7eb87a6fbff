/*
 * Tagged container holding one of a BusQuery, a BusPlanResult or a LineInfoList2, chosen by type.
 * The byte form is the type int, then, for types 1 to 3, a length-prefixed block encoded by the
 * held object. fromBytes reads the tag and decodes the matching block. The tag and the held object
 * must agree, because toBytes picks what to encode from type alone.
 */
package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;

/** 按类型保存三种数据之一的包装类 */
public final class SyncPayload {

	/** 1-busQuery, 2-routeInfo, 3-lineInfoList */
	private int type = 0;

	private BusQuery busQuery;
	private BusPlanResult routeInfo;
	/** 公交线路信息列表 */
	private LineInfoList2 lineInfoList;

	public SyncPayload(){
		busQuery = null;
		routeInfo = null;
		lineInfoList = null;
	}

	/** 从字节数组中初始化 bean 变量 */
	public static SyncPayload fromBytes(byte[] content){
		SyncPayload payload = new SyncPayload();
		ByteArrayInputStream bais = new ByteArrayInputStream(content);
		DataInputStream dais = new DataInputStream(bais);
		try{
			// The tag is stored before decoding, so an unknown value such as 4 is kept and
			// round-trips as a bare four-byte int with no body.
			int type = dais.readInt();
			payload.type = type;

			if(type == 1){
				int count2 = dais.readInt();
				if(count2 < 0 || count2 > dais.available()){
					throw new EOFException();
				}
				byte[] content2 = new byte[count2];
				dais.read(content2);
				BusQuery query = BusQuery.fromBytes(content2);
				// If BusQuery.fromBytes returns null, type still stays 1, with no object held.
				if(query != null){
					payload.busQuery = query;
					payload.type = 1;
				}
			}else if(type == 2){
				int count2 = dais.readInt();
				if(count2 < 0 || count2 > dais.available()){
					throw new EOFException();
				}
				byte[] content2 = new byte[count2];
				dais.read(content2);
				// setRouteInfo sets type to 2 only for a non-null result.
				payload.setRouteInfo(BusPlanResult.fromBytes(content2));
			}else if(type == 3){
				int count2 = dais.readInt();
				if(count2 < 0 || count2 > dais.available()){
					throw new EOFException();
				}
				byte[] content2 = new byte[count2];
				dais.read(content2);
				LineInfoList2 tltr = LineInfoList2.fromBytes(content2);
				if(tltr != null){
					payload.lineInfoList = tltr;
					payload.type = 3;
				}
			}

			bais.close();
			dais.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return payload;
	}

	/** 将变量初始化为字节数组 */
	public byte[] toBytes(){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream daos = new DataOutputStream(baos);
		try{
			daos.writeInt(type);

			// The held object is encoded once and its length written before it; type 0, the
			// constructor default, writes only the tag, giving four zero bytes.
			if(type == 1){
				byte[] content2 = busQuery.toBytes();
				daos.writeInt(content2.length);
				daos.write(content2);
			}else if(type == 2){
				byte[] content2 = routeInfo.toBytes();
				daos.writeInt(content2.length);
				daos.write(content2);
			}else if(type == 3){
				byte[] content2 = lineInfoList.toBytes();
				daos.writeInt(content2.length);
				daos.write(content2);
			}

			baos.close();
			daos.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public int getType() {
		return type;
	}

	public BusQuery getBusQuery() {
		return busQuery;
	}

	public BusPlanResult getRouteInfo() {
		return routeInfo;
	}

	/**
	 * A non-null result also switches type to 2; null leaves type and any other held object
	 * unchanged.
	 */
	public void setRouteInfo(BusPlanResult routeInfo) {
		this.routeInfo = routeInfo;
		if(routeInfo != null){
			type = 2;
		}
	}

	public LineInfoList2 getLineInfoList() {
		return lineInfoList;
	}



}
