/*
 * Keeps the machine's online flag in SPKey.lineState current. A Timer posts to HEARTBEAT every
 * minute; heartBeatHandler resets or raises the static offlineCount, sometimes sets the system
 * clock from server time, and on machine_is_outline starts message 101, which calls go_online and
 * re-posts itself every 30 seconds until a SUCCESS login reply or onDestroy removes it. The timer
 * marks the machine OFFLINE once offlineCount reaches 2.
 */
package com.misanix.jdattendance.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;

import com.misanix.jdattendance.bean.HeartBeatRespond;
import com.misanix.jdattendance.bean.RegisterRespond;
import com.misanix.jdattendance.location.HttpURL;
import com.misanix.jdattendance.location.SPKey;
import com.misanix.jdattendance.location.StateCode;
import com.misanix.jdattendance.net.HttpConnectionUtil;
import com.misanix.jdattendance.util.NetUtil;
import com.misanix.jdattendance.util.SPUtils;
import com.misanix.jdattendance.util.SystemDateTimeUtil;
import com.misanix.jdattendance.util.SystemUtils;
import com.misanix.jdattendance.util.VOUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class HeartBeatService extends Service {

	public int lostPacketCount;
	/**
	 * Static, so one count is shared by every instance; raised by each miss and reset to 0 only by
	 * a SUCCESS heartbeat.
	 */
	private static int offlineCount;
	private TimerTask timertask;
	private Timer timer;
	/**
	 * Starts at 59 so the first successful response makes it 60 and triggers a clock sync; after
	 * that it syncs at 120, 180 and so on, every 60th response.
	 */
	private int set_time = 59;
	
	private String IMEI;

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				go_online();
				// Re-posted before the login reply arrives; a SUCCESS reply removes this pending
				// message and ends the loop.
				handler.sendEmptyMessageDelayed(101, 30000);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 网络请求状态回调
	 */
	public AsyncHttpResponseHandler response_hand = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			String json = new String(responseBody);
			RegisterRespond register = VOUtils.convertString2VO(
					json, RegisterRespond.class);
			if (register != null) {
				// Within this handler only SUCCESS stops the retry loop; SCHOOL_NOT_EXIST and
				// unknown states change nothing, and machine_NOT_bind marks OFFLINE while retries
				// continue.
				switch (register.state) {
				case StateCode.SCHOOL_NOT_EXIST:
					
					break;

				case StateCode.SUCCESS:
					handler.removeMessages(101);
					SPUtils.set(SPKey.lineState, StateCode.ONLINE);
					break;

				case StateCode.machine_NOT_bind:
					SPUtils.set(SPKey.lineState, StateCode.OFFLINE);
					break;

				default:
					break;
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			SPUtils.set(SPKey.lineState, StateCode.OFFLINE);
		}

	};

	public AsyncHttpResponseHandler heartBeatHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			String json = new String(responseBody);
			set_time++;

			// An empty body or one starting with '<', such as an HTML page, counts as a miss;
			// isEmpty runs first so substring never sees an empty string.
			if (TextUtils.isEmpty(json) || "<".equals(json.substring(0, 1))) {
				offlineCount++;
			} else {
				HeartBeatRespond heartBeat = VOUtils.convertString2VO(json,
						HeartBeatRespond.class);
				if (heartBeat != null) {
					switch (heartBeat.state) {
					case StateCode.SUCCESS:
						SPUtils.set(SPKey.lineState, StateCode.ONLINE);
						offlineCount = 0;
						
						// Time.set takes milliseconds and Time.month is zero-based, so month 0 is
						// passed as 1.
						if (0 != heartBeat.time) {
							if (set_time % 60 == 0) {
								Time t = new Time();
								t.set(heartBeat.time);
								try {
									SystemDateTimeUtil.setDateTime(t.year,
											t.month + 1, t.monthDay, t.hour,
											t.minute);
								} catch (IOException e) {
									e.printStackTrace();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
						
						break;
					case StateCode.machine_is_outline:
						// Clears any pending retry before starting the login loop at once, so only
						// one loop runs.
						handler.removeMessages(101);
						handler.sendEmptyMessage(101);
						break;
					default:
						offlineCount++;
						break;
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			offlineCount++;
		}

	};

	@Override
	public void onCreate() {
		super.onCreate();
		startHeartBeat();
		offlineCount = 0;
		
		// "defalt" marks a missing value; the device ID is then read and cached, and on any
		// exception IMEI stays "defalt".
		IMEI = SPUtils.get(SPKey.imei, "defalt");
		
		if ("defalt".equals(IMEI)) {
			try {
				TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				IMEI = telephonyManager.getDeviceId();
				SPUtils.set(SPKey.imei, IMEI);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		timer.cancel();
		handler.removeMessages(101);
	}

	private void startHeartBeat() {
		timer = new Timer();
		timertask = new TimerTask() {

			@Override
			public void run() {
				// The check runs before the post, so OFFLINE is written on the tick after the
				// second miss since the last SUCCESS.
				if (offlineCount >= 2)
					SPUtils.set(SPKey.lineState, StateCode.OFFLINE);

				try {
					if (NetUtil.isNETConnected()) {
						AsyncHttpClient httpClient = HttpConnectionUtil
								.getInstance().getHttpclient(
										HeartBeatService.this);
						httpClient.post(HttpURL.HEARTBEAT, null, heartBeatHandler);
					}else {
						offlineCount++;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// First heartbeat runs immediately, then every 60000 ms on the Timer's own thread.
		timer.schedule(timertask, 0, 60000);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 服务器签到
	 */
	private void go_online() {
		if (NetUtil.isNETConnected()) {
			RequestParams params = new RequestParams();
			// The MAC address from SystemUtils is preferred as the signature; IMEI is the
			// fallback.
			if (SystemUtils.getIntance().getLocalMacAddressFromIp() != null) {
				params.put("machineSignature",SystemUtils.getIntance().getLocalMacAddressFromIp());
			}else {
				params.put("machineSignature",IMEI);
			}
			AsyncHttpClient httpClient = HttpConnectionUtil.getInstance()
					.getHttpclient(HeartBeatService.this);
			httpClient.post(HttpURL.LOGIN, params, response_hand);
		}else {
			offlineCount++;
		}
	}
}
