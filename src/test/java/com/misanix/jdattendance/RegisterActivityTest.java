/*
 * Tests the register screen against a fresh AttendanceServer; setUp gives a device id and builds
 * the activity. Each test types a name and password and clicks the login button. It then checks
 * the server's bindings, the started activity and service, the stored preferences or the alert
 * text.
 */
package com.misanix.jdattendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.misanix.jdattendance.activity.AlterDialogActivity;
import com.misanix.jdattendance.activity.RegisterActivity;
import com.misanix.jdattendance.activity.StandByActivity;
import com.misanix.jdattendance.service.HeartBeatService;
import com.misanix.jdattendance.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import attendanceserver.AttendanceServer;

/** The register screen binds the machine to a school account. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	private AttendanceServer server;
	private RegisterActivity activity;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		TestSupport.giveDeviceId();
		activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void login(String name, String password) {
		((EditText) activity.findViewById(R.id.login_name)).setText(name);
		((EditText) activity.findViewById(R.id.login_pwd)).setText(password);
		activity.findViewById(R.id.login_but).performClick();
	}

	/**
	 * Remembers the latest alert before clicking and waits for a different dialog object, so two
	 * alerts with the same text still count as new. Returns the new alert's message.
	 */
	private String alertAfterLogin(String name, String password) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		login(name, password);
		TestSupport.waitUntil("alert", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void goodAccountBindsMachineAndOpensStandBy() {
		login("yangguang", "123456");
		TestSupport.waitUntil("standby", activity::isFinishing);

		// A good login binds this machine's signature with value 1 and stores the name, password
		// and kindergarten name.
		assertEquals(Integer.valueOf(1), server.bindings.get(TestSupport.signature()));
		assertEquals(StandByActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(HeartBeatService.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
		assertEquals("yangguang", SPUtils.get("schoolName", ""));
		assertEquals("123456", SPUtils.get("password", ""));
		assertEquals("阳光幼儿园", SPUtils.get("kindergartenName", ""));
	}

	@Test
	public void emptyFieldsAndRefusedAccountsAreShown() {
		// The cases run in order on one activity, each waiting for its own alert.
		assertEquals("用户名不能为空", alertAfterLogin("", "123456"));
		assertEquals("密码不能为空", alertAfterLogin("yangguang", ""));
		assertEquals("用户不存在", alertAfterLogin("nobody", "123456"));
		assertEquals("密码错误", alertAfterLogin("yangguang", "654321"));
		// Binding the signature under 2 first makes the same good account meet a machine already
		// bound elsewhere.
		server.bindings.put(TestSupport.signature(), 2);
		assertEquals("考勤机已经绑定过学校", alertAfterLogin("yangguang", "123456"));
	}

	@Test
	public void noNetworkOpensConnectionDialog() {
		TestSupport.noNetwork();
		login("yangguang", "123456");
		// No wait is needed: the dialog is expected to start on the click itself, before any
		// request reaches the server, which is why bindings stay empty.
		Intent dialog = shadowOf(activity).getNextStartedActivity();
		assertEquals(AlterDialogActivity.class.getName(), dialog.getComponent().getClassName());
		assertEquals(1, dialog.getIntExtra("AlterState", 0));
		assertTrue(server.bindings.isEmpty());
	}
}
