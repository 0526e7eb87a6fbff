/*
 * fromBytes reverses toBytes field for field. On short or broken input, id and type keep "" and 0,
 * because the exception is only printed. serialize only calls toBytes.
 */
package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 资讯、帮助详情的请求参数：编号和类型。字节：UTF 编号，int 类型。
 */
public final class CommonParam implements ByteSerializable {
	private String id = "";
	private int type = 0;

	public static CommonParam fromBytes(byte[] content) {
		CommonParam o = new CommonParam();
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(content));
			o.id = in.readUTF();
			o.type = in.readInt();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			DataOutputStream out = new DataOutputStream(baos);
			// For id "7" and type 2 the output is 7 bytes: a 2-byte length of 1, the byte for '7',
			// then the 4-byte int 2.
			out.writeUTF(id);
			out.writeInt(type);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public byte[] serialize() {
		return toBytes();
	}

}
