/*
 * Tests the splash screen against a fresh AttendanceServer, with a device id given first. A forced
 * release on the server must start a download, and the completion broadcast must reach the
 * installer. A bound machine must go online and open standby, and an unbound one must open
 * register. A phone with no IMEI must stay on the splash.
 */
package com.misanix.jdattendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.misanix.jdattendance.activity.RegisterActivity;
import com.misanix.jdattendance.activity.SplashActivity;
import com.misanix.jdattendance.activity.StandByActivity;
import com.misanix.jdattendance.service.HeartBeatService;
import com.misanix.jdattendance.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import attendanceserver.AttendanceServer;

/** The splash: update check, then bringing the machine online. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private AttendanceServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		TestSupport.giveDeviceId();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * setup runs create, start and resume, so the splash has begun its checks when it is returned.
	 */
	private SplashActivity splash() {
		return Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	@Test
	public void forcedNewerReleaseIsDownloadedAndInstalledWhenComplete() {
		AttendanceServer.Release release = new AttendanceServer.Release();
		release.name = "NORMAL_JD";
		// A forced release with version code 2, which the test treats as newer than the installed
		// build, makes the splash download instead of finishing.
		release.type = 3;
		release.versionCode = "2";
		release.versionName = "1.1";
		release.appPath = "http://attendance-server.example:38082/apk/ddcheck-1.1.apk";
		release.force = 1;
		server.data.releases.add(release);
		SplashActivity splash = splash();
		DownloadManager dm = (DownloadManager) splash.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager downloads = shadowOf(dm);
		TestSupport.waitUntil("download", () -> downloads.getRequestCount() == 1);

		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("正在下载新版安装包"));
		ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
		assertEquals(release.appPath, request.getUri().toString());
		File apk = new File(Environment.getExternalStorageDirectory(), "ddwx_download/ddcheck.apk");
		// The destination is the fixed path that DownloadAPK.downLoadApk writes to.
		assertEquals(apk.getAbsolutePath(), request.getDestination().getPath());
		assertFalse(splash.isFinishing());

		// the manifest's receiver takes the app's own finished download to the installer, no other
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 99L));
		// Idling runs the receiver before the check that no toast was shown for the unknown id 99.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowToast.showedToast("下载完成"));
		// Id 0 is expected to match the id DownloadAPK stored under downloadId for the single
		// queued request.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
		TestSupport.waitUntil("download complete", () -> ShadowToast.showedToast("下载完成"));
	}

	@Test
	public void boundMachineGoesOnlineToStandBy() {
		server.bindings.put(TestSupport.signature(), 1);
		SplashActivity splash = splash();
		TestSupport.waitUntil("online", splash::isFinishing);

		assertEquals(StandByActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// Going online stores the kindergarten name, location and image server address from the
		// server's reply.
		assertEquals("阳光幼儿园", SPUtils.get("kindergartenName", ""));
		assertEquals("海淀区", SPUtils.get("kindergartenLocation", ""));
		assertEquals("http://attendance-server.example:38082/image/upload", SPUtils.get("imageServerUrl", ""));
		assertEquals(TestSupport.signature(), server.sessions.values().iterator().next());
		// Other services may be started before the heartbeat, so the loop drains the queue and
		// checks only the last intent.
		Intent service = shadowOf(splash).getNextStartedService();
		Intent last = service;
		while (service != null) {
			last = service;
			service = shadowOf(splash).getNextStartedService();
		}
		assertEquals(HeartBeatService.class.getName(), last.getComponent().getClassName());
	}

	@Test
	public void unboundMachineGoesToRegister() {
		SplashActivity splash = splash();
		// With no binding on the server, the splash goes to register.
		TestSupport.waitUntil("register", splash::isFinishing);
		assertEquals(RegisterActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void phoneWithoutImeiStopsAtSplash() {
		TestSupport.giveDeviceId();
		// Setting the device id to null after giveDeviceId leaves the telephony service with no
		// IMEI. Setup therefore shows the toast, and the splash does not finish.
		shadowOf((android.telephony.TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
		SplashActivity splash = splash();
		assertTrue(ShadowToast.showedToast("获取不到设备IMEI号"));
		assertFalse(splash.isFinishing());
	}
}
