/*
 * Holds one advert's type, key, picture address and link, written to and read from bytes in that
 * fixed order; the downloaded bitmap lives only in memory.
 */
package com.nordalix.mybuswo.defines;

import android.graphics.Bitmap;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 一条广告：类型、关键字（线路名等）、图片地址和下载好的图片。字节：int 类型，UTF 关键字，UTF 图片地址，UTF 链接。
 */
public final class AdItem implements ByteSerializable {
	private int type = 0;
	private String key = "";
	private String imageUrl = "";
	private String link = "";
	private Bitmap bitmap = null;

	/**
	 * Reads the fields in the order toBytes writes them. On short or malformed input the error is
	 * printed, the fields read so far are kept, and the rest stay at their defaults.
	 */
	public static AdItem fromBytes(byte[] content) {
		AdItem o = new AdItem();
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(content));
			o.type = in.readInt();
			o.key = in.readUTF();
			o.imageUrl = in.readUTF();
			o.link = in.readUTF();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * writeUTF limits each string to 65535 encoded bytes; a longer one throws, and the bytes
	 * written before it are returned.
	 */
	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			DataOutputStream out = new DataOutputStream(baos);
			out.writeInt(type);
			out.writeUTF(key);
			out.writeUTF(imageUrl);
			out.writeUTF(link);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}


}
