/*
 * Tests HeartBeatService against a fresh AttendanceServer, with a device id given before each test
 * and the service destroyed after it, so each test must assign service. One test binds the machine
 * and checks that a -6 beat leads to a new login and to lineState 1. The other leaves the machine
 * unbound and checks that a second -6 answer does not add a second pending 101 message.
 */
package com.misanix.jdattendance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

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

import java.lang.reflect.Field;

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
		// The server's session records the machine's signature, showing that the new login
		// happened.
		assertEquals(TestSupport.signature(), server.sessions.values().iterator().next());

		// a beat on the online session keeps it so
		SPUtils.set("lineState", 0);
		// The beat goes through the shared client, whose cookie store carries the session from the
		// login.
		HttpConnectionUtil.getInstance().getHttpclient(service.get()).post(HttpURL.HEARTBEAT, null, service.get().heartBeatHandler);
		TestSupport.waitUntil("beat", () -> ((Integer) SPUtils.get("lineState", 0)) == 1);
	}

	@Test
	public void repeatedOfflineBeatsKeepOneLoginLoop() throws Exception {
		// the machine is not bound, so logging in again does not succeed and the loop goes on
		service = Robolectric.buildService(HeartBeatService.class).create();
		HeartBeatService beats = service.get();
		TestSupport.waitUntil("login loop", () -> beats.handler.hasMessages(101));
		// Feeds a -6 reply straight into the handler, then idles the main looper so anything it
		// posts is queued before counting.
		beats.heartBeatHandler.onSuccess(200, null, "{\"state\":-6}".getBytes());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pending(beats.handler, 101));
	}

	/**
	 * Walks the MessageQueue's private linked list by reflection, counting messages aimed at this
	 * handler with the given what. It holds the queue's monitor, which MessageQueue also takes
	 * when changing the list, so the list cannot change during the walk.
	 */
	private static int pending(Handler handler, int what) throws Exception {
		MessageQueue queue = handler.getLooper().getQueue();
		Field head = MessageQueue.class.getDeclaredField("mMessages");
		Field next = Message.class.getDeclaredField("next");
		head.setAccessible(true);
		next.setAccessible(true);
		int count = 0;
		synchronized (queue) {
			for (Message m = (Message) head.get(queue); m != null; m = (Message) next.get(m)) {
				if (m.getTarget() == handler && m.what == what) {
					count++;
				}
			}
		}
		return count;
	}
}
