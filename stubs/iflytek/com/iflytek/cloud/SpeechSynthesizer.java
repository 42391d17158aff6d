/*
 * Stand-in for iFlytek's speech SDK (served by no registry here): a synthesizer that hands the
 * text to Android's TextToSpeech and reports back through the SDK's listeners.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

public class SpeechSynthesizer {

	private final TextToSpeech tts;
	private SynthesizerListener listener;

	private SpeechSynthesizer(Context context, final InitListener initListener) {
		tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if (initListener != null) {
					initListener.onInit(status == TextToSpeech.SUCCESS ? 0 : status);
				}
			}
		});
		// Unlike the SDK, only begin and completion are reported; buffer and speaking progress
		// never fire.
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onStart(String utteranceId) {
				if (listener != null) {
					listener.onSpeakBegin();
				}
			}

			@Override
			public void onDone(String utteranceId) {
				if (listener != null) {
					listener.onCompleted(null);
				}
			}

			@Override
			public void onError(String utteranceId) {
				if (listener != null) {
					listener.onCompleted(new SpeechError(utteranceId));
				}
			}
		});
	}

	public static SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
		return new SpeechSynthesizer(context, initListener);
	}

	/** Engine and voice are Android's own here, so the SDK's parameters change nothing. */
	public boolean setParameter(String key, String value) {
		return true;
	}

	/** Speaks the text, replacing what is being spoken; 0 when it was queued. */
	public int startSpeaking(String text, SynthesizerListener listener) {
		this.listener = listener;
		return tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(text.hashCode()));
	}

	public void stopSpeaking() {
		tts.stop();
	}

	public boolean destroy() {
		tts.shutdown();
		return true;
	}
}
