/*
 * Request bodies and stored records implement this to give their binary form.
 */
package com.nordalix.mybuswo.defines;

/** 可作为请求体写出的对象。 */
public interface ByteSerializable {
	byte[] toBytes();
}
