/*
 * Shows a dialog-style screen in one of two layouts, chosen by the AlterState extra. State 1
 * reports the server connection and offers network settings or offline/retry; state 2 offers
 * switching account or logging out. The retry button posts a heartbeat whose handler rewrites the
 * status text and, on success, stores lineState ONLINE through SPUtils. Switching account posts a
 * logout and, once the server accepts it, clears stored preferences and the local data directory
 * before opening RegisterActivity.
 */
package com.misanix.jdattendance.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misanix.jdattendance.CheckWorkApplication;
import com.misanix.jdattendance.R;
import com.misanix.jdattendance.bean.HeartBeatRespond;
import com.misanix.jdattendance.location.HttpURL;
import com.misanix.jdattendance.location.StateCode;
import com.misanix.jdattendance.net.HttpConnectionUtil;
import com.misanix.jdattendance.service.HeartBeatService;
import com.misanix.jdattendance.util.FileUtils;
import com.misanix.jdattendance.util.NetUtil;
import com.misanix.jdattendance.util.SPUtils;
import com.misanix.jdattendance.util.VOUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * 问题提示界面 dialog形式，初始两个状态，由intent传递
 */
@SuppressLint("SdCardPath")
public class AlterDialogActivity extends BaseActivity implements
		OnClickListener {

	private LinearLayout llState1;// 1状态对话框布局
	private LinearLayout llSetNet;// 设置网络
	private TextView tvState1Info;// 状态1的提示
	private RelativeLayout llState2;// 2状态对话框布局
	private LinearLayout llSwitch;// 切换账号
	private RelativeLayout rlOffline;// 脱机模式
	private RelativeLayout rlLogout;// 退出登录
	private static String SDPATH = "/mnt/sdcard/CloudCheckWork/";// sd卡root目录
	/**
	 * Static, so it keeps its value across instances; only state 1 rewrites it, from the AlterFrom
	 * extra.
	 */
	private static boolean isFromSplash = false;// 是否从Splash过来
	private ImageView ivGone;// 关闭对话框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after BaseActivity.onCreate; BaseActivity.onDestroy removes the entry again when
		// this activity finishes.
		CheckWorkApplication.getInstance().pushActivity(this);

		MobclickAgent.onEvent(this, "onresume_alterdialog");

		setContentView(R.layout.activity_alterdialog);
		initView();
		initBundle();
	}

	private void initView() {
		llState1 = findViewById(R.id.dialog_state1);
		llSetNet = findViewById(R.id.state1_setting_net);
		llState2 = findViewById(R.id.dialog_state2);
		llSwitch = findViewById(R.id.state2_switch);
		tvState1Info = findViewById(R.id.tv_state1_info);
		// A missing lineState reads as OFFLINE, so a connected device with no stored state shows
		// the failure text; a connected device whose stored value is neither ONLINE nor OFFLINE
		// falls through to the local-network message.
		if (NetUtil.isNETConnected()
				&& StateCode.ONLINE == SPUtils.get("lineState", StateCode.OFFLINE)) {
			tvState1Info.setText("已连接服务器");
		} else if (NetUtil.isNETConnected()
				&& SPUtils.get("lineState", StateCode.OFFLINE) == StateCode.OFFLINE) {
			tvState1Info.setText("连接服务器失败");
		} else {
			tvState1Info.setText("连接失败，请检查本地网络！");
		}
		rlOffline = findViewById(R.id.state1_offline);
		rlLogout = findViewById(R.id.state2_logout);
		ivGone = findViewById(R.id.dialog_iamge);
		ivGone.setOnClickListener(this);
		llSwitch.setOnClickListener(this);
		rlLogout.setOnClickListener(this);
		llSetNet.setOnClickListener(this);
		rlOffline.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 处理intent传值
	 */
	private void initBundle() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// getInt gives 0 when the key is absent, which matches no case and leaves both layouts
			// as the XML inflated them.
			int state = bundle.getInt("AlterState");
			switch (state) {
			case 1:
				llState1.setVisibility(View.VISIBLE);
				llState2.setVisibility(View.GONE);
				if ("SplashActivity".equals(bundle.getString("AlterFrom"))) {
					isFromSplash = true;
				} else
					isFromSplash = false;
				break;
			case 2:
				llState1.setVisibility(View.GONE);
				llState2.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.state1_offline:// 脱机模式
			// From splash, offline mode goes to standby; otherwise the button retries the
			// heartbeat and reports the result in tvState1Info through heartBeatHandler.
			if (isFromSplash) {
				OfflineMode();
			} else {
				tvState1Info.setText("正在连接服务器……");
				AsyncHttpClient httpclient = HttpConnectionUtil.getInstance()
						.getHttpclient(this);
				httpclient.post(HttpURL.HEARTBEAT, null,
						heartBeatHandler);
			}
			break;
		case R.id.state1_setting_net:// 设置网络
			SetNet();
			break;
		case R.id.state2_logout:// 退出登录
			Logout();
			break;
		case R.id.state2_switch:// 切换账号
			SwitchSchool();
			break;
		case R.id.dialog_iamge:// 关闭对话框
			finish();
			break;
		}
	}

	/**
	 * 脱机模式，跳转到standby
	 */
	private void OfflineMode() {
		startActivity(new Intent(this, StandByActivity.class));
		finish();
	}

	/**
	 * 设置网络 -》系统设置界面
	 */
	private void SetNet() {
		// API levels above 10 open the general settings screen, while older releases open wireless
		// settings directly; the dialog closes either way.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
		} else {
			startActivity(new Intent(
					android.provider.Settings.ACTION_WIRELESS_SETTINGS));
		}
		finish();
	}

	/**
	 * 退出登录
	 */
	private void Logout() {
		// Finishes every activity on the application's stack and ends the process without
		// contacting the server.
		CheckWorkApplication.getInstance().exitApp();
	}

	/**
	 * 停止心跳服务
	 */
	protected void stopHeartBeat() {
		Intent intent = new Intent(this, HeartBeatService.class);
		this.stopService(intent);
	}

	/**
	 * 切换账号
	 */
	private void SwitchSchool() {
		AsyncHttpClient httpclient = HttpConnectionUtil.getInstance()
				.getHttpclient(this);
		// A failed request is taken to mean the device is offline, and the current account stays
		// as it is.
		httpclient.post(HttpURL.LOGOUT, null,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						midToast("离线模式禁止退出当前账号");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// 清除所有缓存的数据
						SPUtils.clearSP();
						// Runs only after the server confirms the logout; it removes SPUtils data
						// and everything under SDPATH before registration opens.
						FileUtils.deleteDir(SDPATH);
						startActivity(new Intent(AlterDialogActivity.this,
								RegisterActivity.class));
						finish();
					}
				});

	}

	/**
	 * Answers the retry button on the state 1 layout; apart from saving lineState on success, its
	 * results only change tvState1Info.
	 */
	public AsyncHttpResponseHandler heartBeatHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
			tvState1Info.setText("连接服务器失败，请检查本地网络");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			String json = new String(responseBody);
			// An empty body, or one starting with '<' such as an HTML error page, is reported as a
			// server fault without parsing.
			if (TextUtils.isEmpty(json) || "<".equals(json.substring(0, 1))) {
				tvState1Info.setText("服务器异常");
			} else {

				HeartBeatRespond respond = VOUtils.convertString2VO(json,
						HeartBeatRespond.class);
				if (respond != null) {
					// Any other state, or a body that fails to convert, leaves the text at the
					// in-progress message.
					switch (respond.state) {
					case StateCode.machine_is_outline:
						tvState1Info.setText("连接服务器失败");
						break;
					case StateCode.SUCCESS:
						SPUtils.set("lineState", StateCode.ONLINE);
						tvState1Info.setText("连接服务器成功");
						break;
					default:
						break;
					}
				}
			}
		}
	};

}
