/* Stand-in for iFlytek's speech SDK: the callbacks of one spoken text. */
package com.iflytek.cloud;

import android.os.Bundle;

public interface SynthesizerListener {
	void onBufferProgress(int progress, int beginPos, int endPos, String info);

	void onCompleted(SpeechError error);

	void onEvent(int eventType, int arg1, int arg2, Bundle obj);

	void onSpeakBegin();

	void onSpeakPaused();

	void onSpeakProgress(int progress, int beginPos, int endPos);

	void onSpeakResumed();
}
