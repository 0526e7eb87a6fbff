/*
 * Shifts a longitude/latitude pair by a correction read from a grid stored in asset files. The
 * range between the origin and max fields is cut into 100 by 100 cells, and the cells are grouped
 * into 20 by 20 tiles with one asset file per tile. The most recently read tile stays in memory,
 * so neighbouring lookups reuse it. convertCoordinate finds the cell for a point, reads the values
 * of that cell and of its diagonal neighbour through loadGridPoint, and interpolates between them;
 * if either read fails it returns the input unchanged.
 */
package com.nordalix.mybuswo.data;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CoordinateConverter {
	private Context context = null;
	private double originLng = 73.58642578125;
	private double maxLng = 134.12109375;
	private double originLat = 17.811456088564483;
	private double maxLat = 53.592504809039376;
	private double lngStep = (maxLng - originLng) / 100.0;
	private double latStep = (maxLat - originLat) / 100.0;

	/**
	 * Bytes of the cached tile; cachedX and cachedY name that tile and stay -1 until the first
	 * successful load.
	 */
	private byte[] tileData = null;
	private int cachedX = -1;
	private int cachedY = -1;

	public CoordinateConverter(Context context) {
		this.context = context;
	}

	// Reads the offset stored for a grid cell from the 20x20 tile file in assets.
	private GridPoint loadGridPoint(int targetX, int targetY) {
		GridPoint point = null;
		int tileX = targetX / 20;
		int tileY = targetY / 20;
		// A load happens only when the needed tile differs from the cached one; a failed open
		// returns null and leaves the previous cache in place.
		if (cachedX == -1 || cachedY == -1 || tileX != cachedX
				|| tileY != cachedY || tileData == null) {
			String fileName = new StringBuilder().append(tileX).append("_")
					.append(tileY).append(".dat").toString();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			InputStream inStream = null;
			DataInputStream inData = null;
			try {
				byte[] chunk = new byte[100];
				inStream = context.getAssets().open(fileName);
				if (inStream == null) {
					return point;
				}

				inData = new DataInputStream(inStream);
				int bytesRead = inData.read(chunk);
				while (bytesRead > 0) {
					buffer.write(chunk, 0, bytesRead);
					bytesRead = inData.read(chunk);
				}

				tileData = buffer.toByteArray();
				cachedX = tileX;
				cachedY = tileY;
			} catch (IOException e) {
				e.printStackTrace();
				return point;
			} finally {
				try {
					if (inData != null) {
						inData.close();
					}

					if (inStream != null) {
						inStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Each cell holds two shorts; a tile row has 20 cells.
		int offset = (targetX % 20) * 80 + (targetY % 20) * 4;
		// Example: cell (45, 67) lives in tile "2_3.dat" at index (5, 7) inside it, so its four
		// bytes start at 5*80 + 7*4 = 428.
		ByteArrayInputStream stream = new ByteArrayInputStream(tileData,
				offset, 4);
		DataInputStream data = new DataInputStream(stream);

		try {
			// readShort reads big-endian signed 16-bit values; a tile shorter than offset + 4
			// bytes makes it throw, which leaves point null.
			int pointX = data.readShort();
			int pointY = data.readShort();
			point = new GridPoint(pointX, pointY);
		} catch (Exception e) {
		} finally {
			try {
				stream.close();
				data.close();
			} catch (Exception e) {
			}
		}
		return point;
	}

	// Shifts a coordinate by the offset interpolated between two neighbouring grid cells.
	public final GeoPoint2 convertCoordinate(double longitude, double latitude) {
		// The cast truncates, so any point inside a cell maps to that cell's index.
		int targetX = (int) ((longitude - originLng) / lngStep);
		int targetY = (int) ((latitude - originLat) / latStep);
		GridPoint start = null;
		GridPoint end = null;
		try {
			start = loadGridPoint(targetX, targetY);
			// The second cell can fall in a different tile (for example targetX 19 and 20), and
			// then this call replaces the cached tile.
			end = loadGridPoint(targetX + 1, targetY + 1);
		} catch (Exception e) {
		}

		GeoPoint2 offset;
		if (start == null || end == null) {
			offset = new GeoPoint2(longitude, latitude);
		} else {
			int deltaX = end.pointX - start.pointX;
			int deltaY = end.pointY - start.pointY;
			double cellLng = originLng + lngStep * targetX;
			double cellLat = originLat + latStep * targetY;
			// Example: start.pointX 100, end.pointX 140 and a longitude halfway across the cell
			// give 0.5 * 40 + 100 = 120, so the result is longitude + 0.0012.
			double offsetX = (longitude - cellLng) * deltaX / lngStep;
			double offsetY = (latitude - cellLat) * deltaY / latStep;
			offsetX += start.pointX;
			offsetY += start.pointY;
			offset = new GeoPoint2(longitude + offsetX / 100000.0, latitude
					+ offsetY / 100000.0);
		}
		return offset;
	}
}
