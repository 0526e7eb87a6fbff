/*
 * Polls the GSM serving cell while RTMapActivity.locating is true and the app is in the
 * foreground. It passes the cell ID, LAC, MCC and MNC as a CellInfo to HttpRequest when the cell
 * changes or when the same-cell counter reaches 20. Replies come back through the DataCallback
 * methods, which post message 0 for a response code and message 1 for data to the handler. The
 * counters are static, so all instances share them.
 */
package com.nordalix.mybuswo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.CellInfo;
import com.nordalix.mybuswo.defines.DataCallback;

public final class CellLocationThread extends Thread implements DataCallback {
	int sleepMs;
	int lastCid;
	int lastLac;
	int lastMcc;
	int lastMnc;

	public static boolean paused = false;

	Context context;
	TelephonyManager telephony;
	GsmCellLocation cellLocation;

	String requestUrl;
	CellInfo cellInfo;
	private HttpRequest request;

	Handler handler;

	byte[] responseBytes;

	public static int sameCellCount = 0;
	public static int sameCellStreak = 0;

	@Override
	public void onResponse(int responseCode) {
		Message msg = new Message();
		msg.what = 0;
		this.handler.sendMessage(msg);
	}

	@Override
	public void onResponseData(int recordType, byte[] bytes) {
		// The bytes are stored before the message is posted, so the handler can read responseBytes
		// when it gets message 1.
		this.responseBytes = bytes;
		Message msg = new Message();
		msg.what = 1;
		this.handler.sendMessage(msg);
	}

	@Override
	public void run() {
		while (RTMapActivity.locating == true) {
			try {
				if (AppConfig.isAppInForeground(this.context) == true) {
					this.telephony = (TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE);
					this.cellLocation = (GsmCellLocation) this.telephony
							.getCellLocation();
					// A null or non-GSM cell location, or an operator string shorter than three
					// characters, throws into the empty catch, so that poll is skipped.
					int cellId = this.cellLocation.getCid();
					int lac = this.cellLocation.getLac();
					// Operator splits into a 3-digit MCC and a 2- or 3-digit MNC: "12345" gives 123
					// and 45, and "123456" gives 123 and 456.
					int mcc = Integer.valueOf(this.telephony.getNetworkOperator()
							.substring(0, 3));
					int mnc = Integer.valueOf(this.telephony.getNetworkOperator()
							.substring(3));

					// after 20 polls in the same cell, allow a new request for it
					if (this.lastCid == cellId && this.lastLac == lac
							&& this.lastMcc == mcc && this.lastMnc == mnc) {
						sameCellCount++;
						if (sameCellCount == 20) {
							sameCellCount = 0;
							sameCellStreak = 0;
						}
					}

					// request only when the cell changed or it was not yet queried
					if (this.lastCid != cellId || this.lastLac != lac
							|| this.lastMcc != mcc || this.lastMnc != mnc
							|| CellLocationThread.sameCellStreak <= 0) {
						// Trace: a new cell resets the streak to 0 and this request raises it to
						// 1. Later polls in that cell make no request until sameCellCount hits 20
						// and zeroes the streak again.
						if (this.lastCid != cellId || this.lastLac != lac
								|| this.lastMcc != mcc || this.lastMnc != mnc) {
							CellLocationThread.sameCellStreak = 0;
						}
						if (CellLocationThread.sameCellStreak <= 0) {
							CellLocationThread.sameCellStreak++;
						}

						this.lastCid = cellId;
						this.lastLac = lac;
						this.lastMcc = mcc;
						this.lastMnc = mnc;

						this.cellInfo = new CellInfo();
						this.cellInfo.cellId = this.lastCid;
						this.cellInfo.lac = this.lastLac;
						this.cellInfo.mcc = this.lastMcc;
						this.cellInfo.mnc = this.lastMnc;

						this.request = new HttpRequest(this.requestUrl,
								90, this.cellInfo, this);
						// run() executes on this thread, so the next sleep starts only after it
						// returns.
						this.request.run();
					}
				}
			} catch (Exception e) {
			}

			// An interrupt is swallowed; only clearing RTMapActivity.locating ends the loop.
			try {
				Thread.sleep(sleepMs);
			} catch (InterruptedException e) {
			}
		}
	}
}
