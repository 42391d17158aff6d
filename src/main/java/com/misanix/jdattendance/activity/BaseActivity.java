/*
 * Gives every screen a shared setup. On creation it registers a HomeReceiver for the
 * close-system-dialogs broadcast and prepares an iFlytek speech synthesizer on the local engine.
 * On destruction it unregisters the receiver and, if the activity is finishing, drops it from the
 * application's stack. It also supplies date formatters and three toast helpers that differ only
 * in screen position.
 */
package com.misanix.jdattendance.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.Toast;

import com.misanix.jdattendance.CheckWorkApplication;
import com.misanix.jdattendance.receiver.HomeReceiver;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

import java.text.SimpleDateFormat;

/**
 * 基类Activity：用作各种工具方法接口、抽象类等的载体
 */
@SuppressLint("SimpleDateFormat")
public class BaseActivity extends FragmentActivity {
	/**
	 * 此处定义左右上下滑动视图pager
	 */
	protected ViewPager viewPager;
	public SimpleDateFormat DB_DateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	public SimpleDateFormat yMd_sdf = new SimpleDateFormat("yyyy年MM月dd日");
	public SimpleDateFormat Hms_sdf = new SimpleDateFormat("HH:mm:ss");
	public SimpleDateFormat E_sdf = new SimpleDateFormat("EE");

	// Home键广播监听
	public HomeReceiver receiver = new HomeReceiver();
	public IntentFilter filter = new IntentFilter(
			Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	// 语音
	public SpeechSynthesizer mTts;
	public InitListener mTtsInitListener = new InitListener() {
		public void onInit(int code) {
		}
	};
	/**
	 * Only pause and resume react, each with a short toast; the other callbacks ignore their
	 * events.
	 */
	public SynthesizerListener mTtsListener = new SynthesizerListener() {
		public void onBufferProgress(int progress, int beginPos, int endPos,
				String info) {
		}

		public void onCompleted(SpeechError error) {
		}

		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}

		public void onSpeakBegin() {
		}

		public void onSpeakPaused() {
			sysToast("暂停播放");
		}

		public void onSpeakProgress(int progress, int beginPos, int endPos) {
		}

		public void onSpeakResumed() {
			sysToast("继续播放");
		}
	};

	/**
	 * Static, so it points at whichever subclass ran onCreate most recently.
	 */
	protected static Context instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(receiver, filter);
		instance = this;
		// 语音
		initTTS();
	}

	/**
	 * 语音
	 */
	private void initTTS() {
		// Called on every onCreate, before the synthesizer is created.
		SpeechUtility.createUtility(BaseActivity.this, "appid=" + "YOUR_IFLYTEK_APP_ID");
		if (mTts == null) {
			mTts = SpeechSynthesizer.createSynthesizer(this, mTtsInitListener);
		}
		mTts.setParameter("engine_type", "local");
		// 此处设置引擎的音色参数
		mTts.setParameter("voice_name", "");// 设置发音人
	}

	@Override
	protected void onDestroy() {
		// Balances the registerReceiver in onCreate; a receiver left registered leaks when the
		// activity goes away.
		unregisterReceiver(receiver);
		// 结束的界面移出堆栈
		if (isFinishing()) {
			CheckWorkApplication.getInstance().popActivity(this);
		}
		super.onDestroy();
	}

	/**
	 * 系统默认弹框显示
	 */
	public void sysToast(String toast) {
		Toast.makeText(BaseActivity.this, toast, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 顶部弹框显示
	 */
	public void topToast(String toast) {
		Toast toastT = Toast.makeText(BaseActivity.this, toast,
				Toast.LENGTH_SHORT);
		// Pinned to the top edge and pushed 240 pixels down.
		toastT.setGravity(Gravity.TOP, 0, 240);
		toastT.show();
	}

	/**
	 * 中央弹框显示
	 */
	public void midToast(String toast) {
		Toast toastT = Toast.makeText(BaseActivity.this, toast,
				Toast.LENGTH_SHORT);
		toastT.setGravity(Gravity.CENTER, 0, 0);
		toastT.show();
	}

}
