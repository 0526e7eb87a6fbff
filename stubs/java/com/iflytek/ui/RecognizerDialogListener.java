/* Stand-in for the speech SDK (com.iflytek), which can't be had: receives what a RecognizerDialog recognized. */
package com.iflytek.ui;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public interface RecognizerDialogListener {
	void onResults(ArrayList<RecognizerResult> results, boolean isLast);

	/** The end of a recognition; error is null when it ended well. */
	void onEnd(SpeechError error);
}
