/* Stand-in for the speech SDK (com.iflytek), which can't be had: recording settings. */
package com.iflytek.speech;

public final class SpeechConfig {
	private SpeechConfig() {
	}

	/** Sample rates. */
	public enum RATE {
		rate16k
	}
}
