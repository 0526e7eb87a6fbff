/*
 * Stand-in for the speech SDK (com.iflytek), which can't be had. There is no microphone and no
 * recognizer: show() hands the listener the text that the run set in spokenText, on the main
 * thread, as the results of one recognition, or ends with an error when none was set.
 */
package com.iflytek.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public class RecognizerDialog {
	/** What the next recognition hears; set by the run (a test or the start). */
	public static String spokenText;

	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, String params) {
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	public void setEngine(String engine, String params, String grammar) {
	}

	public void setSampleRate(SpeechConfig.RATE rate) {
	}

	public void show() {
		final String heard = spokenText;
		final RecognizerDialogListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (l == null)
					return;
				if (heard == null) {
					l.onEnd(new SpeechError("nothing heard"));
					return;
				}
				ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
				results.add(new RecognizerResult(heard));
				l.onResults(results, true);
				l.onEnd(null);
			}
		});
	}
}
