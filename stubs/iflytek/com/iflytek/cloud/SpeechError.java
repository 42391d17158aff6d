/* Stand-in for iFlytek's speech SDK: the error a failed synthesis reports. */
package com.iflytek.cloud;

public class SpeechError extends Exception {
	public SpeechError(String description) {
		super(description);
	}
}
