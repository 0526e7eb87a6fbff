/*
 * Pairs the line favorites with the station favorites. Each list is framed as an int byte length
 * followed by its own bytes, so fromBytes can cut the stream in two before passing the parts to
 * LineFavoriteList.fromBytes and RecordList.fromBytes. Both lists must be written and read in the
 * same order.
 */
package com.nordalix.mybuswo.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Both favorite lists of one city, as stored locally and as answered by command 50: int length
 * and the LineFavoriteList bytes, then int length and the RecordList bytes.
 */
public final class CollectionData implements ByteSerializable {
	private LineFavoriteList lineFavorites = new LineFavoriteList();
	private RecordList stationFavorites = new RecordList();

	public static CollectionData fromBytes(byte[] bytes) {
		CollectionData data = new CollectionData();
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
		try {
			// If the stream ends early, the exception is printed and any list not yet read keeps
			// its empty default. A negative length throws when the array is allocated, with the
			// same result.
			byte[] b = new byte[dis.readInt()];
			dis.readFully(b);
			data.lineFavorites = LineFavoriteList.fromBytes(b);
			b = new byte[dis.readInt()];
			dis.readFully(b);
			data.stationFavorites = RecordList.fromBytes(b);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	public final byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			// The length prefix is needed because the two encodings sit back to back. Without it,
			// the reader could not tell where the line list ends.
			byte[] b = lineFavorites.toBytes();
			dos.writeInt(b.length);
			dos.write(b);
			b = stationFavorites.toBytes();
			dos.writeInt(b.length);
			dos.write(b);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public final LineFavoriteList getLineFavorites() {
		return lineFavorites;
	}

	public final void setLineFavorites(LineFavoriteList lineFavorites) {
		this.lineFavorites = lineFavorites;
	}

	public final RecordList getStationFavorites() {
		return stationFavorites;
	}

	public final void setStationFavorites(RecordList stationFavorites) {
		this.stationFavorites = stationFavorites;
	}
}
