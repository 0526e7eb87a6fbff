package com.nordalix.mybuswo.defines;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import com.nordalix.mybuswo.R;
import com.nordalix.mybuswo.RTimeActivity;

/**
 * 到站提醒: rings AppConfig.ringtone and/or vibrates, as the mode (the index in
 * R.array.alertmode: 0 ring and vibrate, 1 ring, 2 vibrate, 3 off) says, and puts the nearest bus
 * in the status bar. The alert ends with the ringtone and
 * the vibration, at most after maxAlertTime ms.
 */
public final class ReadStationTask extends AsyncTask<Object, Object, Object> {
	public static long maxAlertTime = 15000;
	private static final long[] vibratePattern = {200, 600, 200, 600, 200, 600};
	private static final long vibrateTime = 2400;
	private final Context context;
	private final int mode;

	public ReadStationTask(Context context, int mode) {
		this.context = context;
		this.mode = mode;
	}

	@Override
	protected void onPreExecute() {
		if (mode == 3) {
			return;
		}
		RTimeActivity.alerting = true;
		// posted, so that the screen has its nearest-bus text before the notification reads it
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				String appName = context.getResources().getString(R.string.app_name);
				RTimeActivity.showBusNotification(context, appName + "到站提醒",
						RTimeActivity.waitingStationLabel + RTimeActivity.nearestBusInfo, appName + "到站提醒", false);
			}
		});
		try {
			if (mode != 2 && AppConfig.ringtone != null && !AppConfig.ringtone.equals("")) {
				RTimeActivity.mediaPlayer = MediaPlayer.create(context, Uri.parse(AppConfig.ringtone));
				if (RTimeActivity.mediaPlayer != null) {
					RTimeActivity.mediaPlayer.start();
				}
			}
			if (mode != 1) {
				RTimeActivity.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
				RTimeActivity.vibrator.vibrate(vibratePattern, -1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		long start = System.currentTimeMillis();
		try {
			while (mode != 3 && RTimeActivity.alerting && System.currentTimeMillis() < start + maxAlertTime
					&& (System.currentTimeMillis() < start + vibrateTime
					|| RTimeActivity.mediaPlayer != null && RTimeActivity.mediaPlayer.isPlaying())) {
				Thread.sleep(500);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (mode != 3) {
			RTimeActivity.stopAlert();
		}
	}
}
