/*
 * Starts the app as the manifest declares, with no server running. It checks that the splash still
 * reaches standby and starts the heartbeat service, and that a boot-completed broadcast opens the
 * splash.
 */
package com.misanix.jdattendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.misanix.jdattendance.activity.SplashActivity;
import com.misanix.jdattendance.activity.StandByActivity;
import com.misanix.jdattendance.receiver.AppReceiver;
import com.misanix.jdattendance.service.HeartBeatService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/** The start: the manifest's Application, then its launcher activity, with no server to reach. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void unreachableServerGoesOnToStandByAndStartsHeartbeat() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// The Application has already started the heartbeat service by the time the test runs.
		// Taking that intent here means the later getNextStartedService sees only the one the
		// splash starts.
		assertEquals(HeartBeatService.class.getName(), app.getNextStartedService().getComponent().getClassName());
		// The device id is given before building the splash, which reads it during setup.
		TestSupport.giveDeviceId();

		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		TestSupport.waitUntil("StandByActivity", () -> splash.get().isFinishing());

		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(StandByActivity.class.getName(), next.getComponent().getClassName());
		Intent service = app.getNextStartedService();
		assertNotNull(service);
		assertEquals(HeartBeatService.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void bootCompletedStartsSplash() {
		// The receiver is called directly with the application context, so the started activity is
		// recorded on the application.
		new AppReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
	}
}
