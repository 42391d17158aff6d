package com.misanix.jdattendance;

import static org.junit.Assert.assertEquals;

import com.misanix.jdattendance.location.HttpURL;
import com.misanix.jdattendance.net.HttpConnectionUtil;
import com.misanix.jdattendance.service.HeartBeatService;
import com.misanix.jdattendance.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import attendanceserver.AttendanceServer;

/** The heartbeat keeps lineState, and logs the machine in again on a -6 answer. */
@RunWith(RobolectricTestRunner.class)
public class HeartBeatServiceTest {

	private AttendanceServer server;
	private ServiceController<HeartBeatService> service;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		TestSupport.giveDeviceId();
	}

	@After
	public void tearDown() {
		service.destroy();
		server.stop();
	}

	@Test
	public void offlineSessionLogsInAgainAndBeatsKeepLineState() {
		server.bindings.put(TestSupport.signature(), 1);
		SPUtils.set("lineState", 0);
		// the first beat finds no machine online in this session (-6) and logs in again
		service = Robolectric.buildService(HeartBeatService.class).create();
		TestSupport.waitUntil("back online", () -> ((Integer) SPUtils.get("lineState", 0)) == 1);
		assertEquals(TestSupport.signature(), server.sessions.values().iterator().next());

		// a beat on the online session keeps it so
		SPUtils.set("lineState", 0);
		HttpConnectionUtil.getInstance().getHttpclient(service.get()).post(HttpURL.HEARTBEAT, null, service.get().hand2);
		TestSupport.waitUntil("beat", () -> ((Integer) SPUtils.get("lineState", 0)) == 1);
	}
}
