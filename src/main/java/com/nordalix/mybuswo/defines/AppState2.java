/*
 * Each instance owns one TextToSpeech engine. Construction and resume create it, speak queues
 * text, and release shuts it down; start and stop simply call resume and release.
 */
package com.nordalix.mybuswo.defines;

import android.app.Activity;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 页面的语音播报（到站提醒等）：页面可见时开着 TextToSpeech，离开时释放。
 * 静态标记记录资讯、广告等后台任务的状态。
 */
public final class AppState2 {
	public static boolean updating = false;

	private final Activity activity;
	private TextToSpeech tts;

	public AppState2(Activity activity) {
		this.activity = activity;
		resume();
	}

	public void resume() {
		if (tts == null) {
			tts = new TextToSpeech(activity.getApplicationContext(), new TextToSpeech.OnInitListener() {
				public void onInit(int status) {
					// The null check skips setting the language when release ran before
					// initialisation finished.
					if (status == TextToSpeech.SUCCESS && tts != null) {
						tts.setLanguage(Locale.CHINA);
					}
				}
			});
		}
	}

	public void speak(String text) {
		if (tts != null) {
			// QUEUE_ADD appends after any speech in progress; the text doubles as the utterance
			// id.
			tts.speak(text, TextToSpeech.QUEUE_ADD, null, text);
		}
	}

	public void release() {
		if (tts != null) {
			tts.shutdown();
			tts = null;
		}
	}

	public void start() {
		resume();
	}

	public void stop() {
		release();
	}
}
