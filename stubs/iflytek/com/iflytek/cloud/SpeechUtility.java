/*
 * Stand-in for iFlytek's speech SDK (served by no registry here): only the members the app calls.
 * The speaking itself is handed to Android's own TextToSpeech (see SpeechSynthesizer).
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

	private static SpeechUtility utility;

	/** The SDK's set-up with the app's id; the stand-in has no service to sign in to. */
	public static synchronized SpeechUtility createUtility(Context context, String params) {
		if (utility == null) {
			utility = new SpeechUtility();
		}
		return utility;
	}
}
