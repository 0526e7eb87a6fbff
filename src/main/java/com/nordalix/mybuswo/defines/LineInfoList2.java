/*
 * Vector of LineInfo objects serialized as a count followed by one length-prefixed LineInfo block
 * per element; fromBytes reverses this through LineInfo.fromBytes.
 */
package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.util.Vector;

/** 公交线路的基本信息的列表 */
public final class LineInfoList2 implements ByteSerializable{
	/**
	 * toBytes casts each element to LineInfo.
	 */
	private Vector lines = new Vector();

	/** 从字节数组中初始化 bean 变量 */
	public static LineInfoList2 fromBytes(byte[] content){
		LineInfoList2 list = new LineInfoList2();
		Vector v = new Vector();
		ByteArrayInputStream bais = new ByteArrayInputStream(content);
		DataInputStream dais = new DataInputStream(bais);
		try{
			int count = dais.readInt();
			for(int i=0; i<count; i++){
				int length = dais.readInt();
				// A bad length stops decoding; lines stays the empty vector, because the filled
				// vector is assigned only after the loop.
				if(length < 0 || length > dais.available()){
					throw new EOFException();
				}
				byte[] b = new byte[length];
				dais.read(b);
				v.addElement(LineInfo.fromBytes(b));
			}
			list.lines = v;

			bais.close();
			dais.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}

	/** 将变量初始化为字节数组 */
	@Override
	public byte[] toBytes(){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream daos = new DataOutputStream(baos);
		try{
			daos.writeInt(lines.size());
			for(int i=0; i<lines.size(); i++){
				LineInfo line = (LineInfo)lines.elementAt(i);
				// Each line is encoded twice, once for the length and once for the bytes.
				daos.writeInt(line.toBytes().length);
				daos.write(line.toBytes());
			}

			baos.close();
			daos.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public Vector getLines() {
		return lines;
	}
}
