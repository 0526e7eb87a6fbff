/*
 * Builds and parses the table of route names: a version string, a count, then that many entries of
 * exactly three UTF strings. Entries carry no length prefix, so the reader and writer must agree
 * on three strings per entry, or every later entry shifts. toByteArray and getBytes only call
 * toBytes.
 */
package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * 全部线路名表（allroutes 表里存的字节）：UTF 版本，int 条数，每条 UTF 线路名、UTF 编号、UTF 首末站。
 */
public final class ByteBuffer implements ByteSerializable {
	private String version = "";
	private Vector<RouteInfo> routes = new Vector<RouteInfo>();

	public static ByteBuffer fromBytes(byte[] content) {
		ByteBuffer b = new ByteBuffer();
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(content));
			b.version = in.readUTF();
			// If parsing fails partway, routes keeps the entries read so far and version stays
			// set, so a truncated table gives a shorter list.
			int n = in.readInt();
			for (int i = 0; i < n; i++) {
				RouteInfo r = new RouteInfo();
				r.setName(in.readUTF());
				r.setCode(in.readUTF());
				r.setStationName(in.readUTF());
				b.routes.addElement(r);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			DataOutputStream out = new DataOutputStream(baos);
			out.writeUTF(version);
			out.writeInt(routes.size());
			for (int i = 0; i < routes.size(); i++) {
				RouteInfo r = routes.elementAt(i);
				out.writeUTF(r.getName());
				out.writeUTF(r.getCode());
				out.writeUTF(r.getStationName());
			}
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public byte[] toByteArray() {
		return toBytes();
	}

	public byte[] getBytes() {
		return toBytes();
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Vector<RouteInfo> getRoutes() {
		return routes;
	}

	/**
	 * Stores the caller's Vector itself, so later changes to it show up in toBytes.
	 */
	public void setRoutes(Vector<RouteInfo> routes) {
		this.routes = routes;
	}
}
