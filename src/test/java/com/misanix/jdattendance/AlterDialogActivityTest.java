/*
 * Tests the connection dialog under Robolectric against an AttendanceServer started fresh before
 * each test and stopped after it. Each test builds the dialog from an intent with AlterState and
 * AlterFrom extras and clicks views by id. It then checks the info text, the next started
 * activity, stored preferences, the server's bindings and whether the dialog finishes. Preferences
 * are written with SPUtils before building, because the text shown depends on them.
 */
package com.misanix.jdattendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.misanix.jdattendance.activity.AlterDialogActivity;
import com.misanix.jdattendance.activity.RegisterActivity;
import com.misanix.jdattendance.activity.StandByActivity;
import com.misanix.jdattendance.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import attendanceserver.AttendanceServer;

/** The connection dialog. */
@RunWith(RobolectricTestRunner.class)
public class AlterDialogActivityTest {

	private AttendanceServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * setup runs the activity through create, start and resume, so its views and text are ready
	 * when it returns.
	 */
	private AlterDialogActivity dialog(int state, String from) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlterDialogActivity.class)
				.putExtra("AlterState", state).putExtra("AlterFrom", from);
		return Robolectric.buildActivity(AlterDialogActivity.class, intent).setup().get();
	}

	private String info(AlterDialogActivity dialog) {
		return ((TextView) dialog.findViewById(R.id.tv_state1_info)).getText().toString();
	}

	@Test
	public void textFollowsNetworkAndLineState() {
		// Each case builds a fresh dialog after changing lineState. With no network, the network
		// message is expected even though lineState is 0.
		SPUtils.set("lineState", 1);
		assertEquals("已连接服务器", info(dialog(1, "StandByActivity")));
		SPUtils.set("lineState", 0);
		assertEquals("连接服务器失败", info(dialog(1, "StandByActivity")));
		TestSupport.noNetwork();
		assertEquals("连接失败，请检查本地网络！", info(dialog(1, "StandByActivity")));
	}

	@Test
	public void offlineModeFromSplashOpensStandBy() {
		AlterDialogActivity dialog = dialog(1, "SplashActivity");
		dialog.findViewById(R.id.state1_offline).performClick();
		assertEquals(StandByActivity.class.getName(),
				shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void offlineModeElsewhereRetriesTheHeartbeat() {
		// Away from the splash, the offline button retries the heartbeat instead of leaving; the
		// reply arrives asynchronously, hence the waits.
		AlterDialogActivity dialog = dialog(1, "StandByActivity");
		dialog.findViewById(R.id.state1_offline).performClick();
		TestSupport.waitUntil("failure text", () -> info(dialog).equals("连接服务器失败"));

		TestSupport.online(server);
		// lineState is reset to 0 so the final check proves the successful retry wrote 1.
		SPUtils.set("lineState", 0);
		dialog.findViewById(R.id.state1_offline).performClick();
		TestSupport.waitUntil("success text", () -> info(dialog).equals("连接服务器成功"));
		assertEquals(Integer.valueOf(1), SPUtils.get("lineState", 0));
	}

	@Test
	public void switchAccountLogsOutAndOpensRegister() {
		TestSupport.online(server);
		AlterDialogActivity dialog = dialog(2, "StandByActivity");
		dialog.findViewById(R.id.state2_switch).performClick();
		TestSupport.waitUntil("register", dialog::isFinishing);

		// Switching account must leave the server with no bindings and clear the stored
		// kindergarten name.
		assertTrue(server.bindings.isEmpty());
		assertEquals("", SPUtils.get("kindergartenName", ""));
		assertEquals(RegisterActivity.class.getName(),
				shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingNetworkAndCloseLeaveTheDialog() {
		AlterDialogActivity dialog = dialog(1, "StandByActivity");
		dialog.findViewById(R.id.state1_setting_net).performClick();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(dialog).getNextStartedActivity().getAction());
		assertTrue(dialog.isFinishing());

		// A second dialog is needed because the first is already finishing after the settings
		// click.
		AlterDialogActivity other = dialog(1, "StandByActivity");
		other.findViewById(R.id.dialog_iamge).performClick();
		assertTrue(other.isFinishing());
	}
}
