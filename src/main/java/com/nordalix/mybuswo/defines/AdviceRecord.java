package com.nordalix.mybuswo.defines;

/**
 * One advice with its reply, as listed by command 151.
 */
public final class AdviceRecord {
	public String adviceType = "";
	public String adviceTime = "";
	public String adviceContent = "";
	public String replyTime = "";
	public String replyContent = "";
}
