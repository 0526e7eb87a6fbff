/*
 * Search-history record of six strings that converts to and from a byte array through
 * DataOutputStream.writeUTF and DataInputStream.readUTF. toBytes and fromBytes must keep the same
 * field order, because stored blobs are decoded by position alone. Every field starts as an empty
 * string, so a partly read record still holds non-null values.
 */
package com.nordalix.mybuswo.history;

import com.nordalix.mybuswo.defines.ByteSerializable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class HistoryItem implements ByteSerializable {
	private String line = "";
    private String keyword = "";
    private String time = "";
    private String detail = "";
    
    private String extra = "";
    
    private String tag = "";

    /**
     * Reads the six strings in the order toBytes wrote them; on truncated or malformed input the
     * exception is printed and the fields not yet read keep their empty defaults.
     */
    public static HistoryItem fromBytes(byte[] b) {
		HistoryItem ie = new HistoryItem();
		ByteArrayInputStream bais = new ByteArrayInputStream(b);
		DataInputStream dis = new DataInputStream(bais);
		try {
			ie.setLine(dis.readUTF());
			ie.setKeyword(dis.readUTF());
			ie.setTime(dis.readUTF());
			ie.setDetail(dis.readUTF());
			ie.extra = dis.readUTF();
			ie.tag = dis.readUTF();
			
			
			bais.close();
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ie;
	}

	public final void setLine(String string) {
		this.line = string;
	}

	@Override
	public final byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeUTF(line);
			dos.writeUTF(keyword);
			dos.writeUTF(time);
			dos.writeUTF(detail);
			dos.writeUTF(extra);
			dos.writeUTF(tag);
	

			baos.close();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		byte b[] = baos.toByteArray();
		return b;
	}

	public final String getLine() {
		return line;
	}

	 public final void setKeyword(String k) {
	    this.keyword = k;
    }
	 
	public final String getKeyword() {
        return this.keyword;
    }

	public final void setTime(String t) {
        this.time = t;
    }
	
	public final String getTime() {
        return this.time;
    }

	public final void setDetail(String t) {
        this.detail = t;
    }
	
	public final String getDetail() {
        return this.detail;
    }

}
