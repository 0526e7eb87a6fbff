/*
 * ByteSerializable whose toBytes always returns the text OK encoded in the platform default
 * charset.
 */
package com.nordalix.mybuswo;

import com.nordalix.mybuswo.defines.ByteSerializable;

final class MainTabPayloadProvider implements ByteSerializable {
	final MainTabHostActivity activity;

	MainTabPayloadProvider(MainTabHostActivity outer) {
		this.activity = outer;
	}

	@Override
	public final byte[] toBytes() {
		return "OK".getBytes();
	}
}
