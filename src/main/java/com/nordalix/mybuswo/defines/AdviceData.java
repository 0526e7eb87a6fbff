/*
 * Collects three strings through its setters and writes them in the order user id, contact,
 * content.
 */
package com.nordalix.mybuswo.defines;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * Body of command 77: user id, contact (the advice type chosen) and content, as UTF strings.
 */
public final class AdviceData implements ByteSerializable {
	private String userId = "";
	private String contact = "";
	private String content = "";

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final void setContact(String contact) {
		this.contact = contact;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	/**
	 * Each string gets a two-byte length prefix; all three start empty, so a field never set goes
	 * out as a zero-length string.
	 */
	@Override
	public final byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeUTF(userId);
			dos.writeUTF(contact);
			dos.writeUTF(content);
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}
}
