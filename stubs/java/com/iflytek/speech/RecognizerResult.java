/* Stand-in for the speech SDK (com.iflytek), which can't be had: one piece of recognized text. */
package com.iflytek.speech;

public class RecognizerResult {
	public String text;

	public RecognizerResult(String text) {
		this.text = text;
	}
}
