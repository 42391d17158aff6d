package com.misanix.jdattendance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Shared test steps: the device's id, and waiting for the app's network callbacks. */
public final class TestSupport {

	public static final String IMEI = "860000000000001";

	private TestSupport() {
	}

	/** The phone answers with an IMEI, as on the kiosk. */
	public static void giveDeviceId() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId(IMEI);
	}

	/** Runs the main looper until the condition holds (the HTTP answers arrive on other threads). */
	public static void waitUntil(String what, BooleanSupplier condition) {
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
