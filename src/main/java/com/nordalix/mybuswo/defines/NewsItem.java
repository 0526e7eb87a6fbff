/*
 * Holds one news item and turns it to and from bytes: parse reads eight UTF strings in field order
 * and toBytes writes them back in the same order, so the two must change together. The bitmap is
 * not part of the bytes; it is set later through setBitmap or setImage and is lost on a round
 * trip.
 */
package com.nordalix.mybuswo.defines;

import android.graphics.Bitmap;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 一条资讯：编号、类型（11～14 为带图的标题）、标题、正文、链接、图片地址、是否需要登录、分享文字。 字节：以上各项依次为 UTF。
 */
public final class NewsItem implements ByteSerializable {
	private String id = "";
	private String type = "";
	private String title = "";
	private String content = "";
	private String link = "";
	private String imageUrl = "";
	private String needLogin = "";
	private String shareContent = "";
	/**
	 * Not serialized, so it is null until a caller sets it, and null again on an item built by
	 * parse.
	 */
	private Bitmap bitmap = null;

	/**
	 * Any read failure is printed and stops reading; the fields read so far keep their values and
	 * the rest stay empty strings, so a truncated input still yields an item.
	 */
	public static NewsItem parse(byte[] content) {
		NewsItem o = new NewsItem();
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(content));
			o.id = in.readUTF();
			o.type = in.readUTF();
			o.title = in.readUTF();
			o.content = in.readUTF();
			o.link = in.readUTF();
			o.imageUrl = in.readUTF();
			o.needLogin = in.readUTF();
			o.shareContent = in.readUTF();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	public static NewsItem fromBytes(byte[] content) {
		return parse(content);
	}

	/**
	 * writeUTF throws on a string whose encoded form is longer than 65535 bytes; the error is
	 * printed, and the bytes written before it are still returned.
	 */
	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			DataOutputStream out = new DataOutputStream(baos);
			out.writeUTF(id);
			out.writeUTF(type);
			out.writeUTF(title);
			out.writeUTF(content);
			out.writeUTF(link);
			out.writeUTF(imageUrl);
			out.writeUTF(needLogin);
			out.writeUTF(shareContent);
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getNeedLogin() {
		return needLogin;
	}

	public void setNeedLogin(String needLogin) {
		this.needLogin = needLogin;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * setImage, setUrl and getDetails are other names for setBitmap, for setting link and for
	 * reading content.
	 */
	public void setImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setUrl(String url) {
		this.link = url;
	}

	public String getDetails() {
		return content;
	}

}
