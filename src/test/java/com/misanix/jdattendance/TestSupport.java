package com.misanix.jdattendance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.misanix.jdattendance.activity.SplashActivity;
import com.misanix.jdattendance.util.SystemUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import attendanceserver.AttendanceServer;

/** Shared test steps: the device's id, and waiting for the app's network callbacks. */
public final class TestSupport {

	/**
	 * A fixed IMEI, so signature() gives the same value the app sends when there is no MAC.
	 */
	public static final String IMEI = "860000000000001";

	private TestSupport() {
	}

	/** The phone answers with an IMEI, as on the kiosk. */
	public static void giveDeviceId() {
		// getDeviceId needs READ_PHONE_STATE, so it is granted before the id is set.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId(IMEI);
	}

	/** The machine signature the app sends: the MAC address, or the IMEI when there is none. */
	public static String signature() {
		String mac = SystemUtils.getIntance().getLocalMacAddressFromIp();
		return mac != null ? mac : IMEI;
	}

	public static AttendanceServer startServer() throws IOException {
		AttendanceServer server = AttendanceServer.load(AttendanceServer.DATA_FILE);
		server.start();
		return server;
	}

	/** Binds the machine to the first school and brings it online the app's way, through the splash. */
	public static void online(AttendanceServer server) {
		// The binding must exist before the splash calls machineOnline; the data file must hold
		// school 1.
		server.bindings.put(signature(), 1);
		giveDeviceId();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash finishes only after machineOnline answers, which happens on an HTTP thread.
		waitUntil("machineOnline", () -> splash.isFinishing());
		// the splash's StandByActivity intent is taken off, so a test reads only its own
		shadowOf(splash).getNextStartedActivity();
	}

	public static void noNetwork() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null info for all three types means there is no connectivity at all.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, null);
	}

	/** Runs the main looper until the condition holds (the HTTP answers arrive on other threads). */
	public static void waitUntil(String what, BooleanSupplier condition) {
		// The deadline is 20 seconds. The looper is idled before each check so posted callbacks
		// can run, and the condition is checked once more after time runs out.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		assertTrue("timed out waiting for " + what, condition.getAsBoolean());
	}
}
