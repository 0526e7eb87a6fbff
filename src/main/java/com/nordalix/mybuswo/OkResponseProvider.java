/*
 * ByteSerializable whose toBytes always returns the text "OK", encoded with the platform default
 * charset.
 */
package com.nordalix.mybuswo;

import com.nordalix.mybuswo.defines.ByteSerializable;

final class OkResponseProvider implements ByteSerializable {
	final UseStatisticActivity activity;
	
	OkResponseProvider(UseStatisticActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final byte[] toBytes() {
		return "OK".getBytes();
	}
}
