/*
 * Collects four feedback strings through setters and serializes them with writeUTF in title,
 * content, contact, device order.
 */
package com.nordalix.mybuswo.defines;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class FeedbackInfo implements ByteSerializable
{

	/** 意见反馈的标题 */
	private String title = "";
	/** 反馈内容 */
	private String content = "";
	/** 联系方式 */
	private String contact = "";
	/** 用户的设备信息 */
	private String device = "";

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public void setContact(String contact)
	{
		this.contact = contact;
	}

	public void setDevice(String device)
	{
		this.device = device;
	}

	/**
	 * Each writeUTF adds a two-byte length before the modified UTF-8 bytes. A null set through a
	 * setter, or a string over 65535 encoded bytes, throws; the error is printed and only the
	 * earlier fields are returned.
	 */
	@Override
	public byte[] toBytes()
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream daos = new DataOutputStream(baos);
		try
		{
			daos.writeUTF(title);
			daos.writeUTF(content);
			daos.writeUTF(contact);
			daos.writeUTF(device);
			
			baos.close();
			daos.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

}
