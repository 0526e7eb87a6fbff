/* Stand-in for the speech SDK (com.iflytek), which can't be had: why a recognition ended without text. */
package com.iflytek.speech;

public class SpeechError extends Exception {
	public SpeechError(String message) {
		super(message);
	}
}
