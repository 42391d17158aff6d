/*
 * Exercises StandByActivity under Robolectric against an AttendanceServer that each test starts
 * from the data file and stops afterwards. Most tests call open(), which brings the machine online
 * through the splash, stores the school name and line state in SPUtils, builds the activity and
 * waits until the card list has reached the local card table. The helpers act as a card reader by
 * typing a number into the card field and firing Done. They then read back what the screen showed
 * or spoke and what the server received, polling through TestSupport.waitUntil because the HTTP
 * answers arrive on other threads.
 */
package com.misanix.jdattendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.misanix.jdattendance.activity.AlterDialogActivity;
import com.misanix.jdattendance.activity.RegisterActivity;
import com.misanix.jdattendance.activity.StandByActivity;
import com.misanix.jdattendance.bean.CardUser;
import com.misanix.jdattendance.bean.ClassPhotoBean;
import com.misanix.jdattendance.dao.MyCardUserUtil;
import com.misanix.jdattendance.dao.MyRecords;
import com.misanix.jdattendance.location.Constants;
import com.misanix.jdattendance.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;

import attendanceserver.AttendanceServer;
import eldario.SerialPort;

/** The standby screen, with the stand-in server running and the machine online. */
@RunWith(RobolectricTestRunner.class)
public class StandByActivityTest {

	/**
	 * The tests expect this card to belong to 王小明 of 大一班. open() waits for it to appear locally,
	 * and the server lists only bound cards of the machine's school.
	 */
	private static final String PARENT_CARD = "0004481382";
	/**
	 * The photoPath the app is expected to send when no camera took a picture. Two tests also
	 * store it on a queued record.
	 */
	private static final String DEFAULT_PHOTO = "4fc1f21e306da901a4d936be7c458a72";

	/**
	 * Each test gets its own directory for the FIFO, the photo file and the video device file, and
	 * JUnit deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private AttendanceServer server;
	private ActivityController<StandByActivity> controller;
	private StandByActivity activity;

	@Before
	public void setUp() throws Exception {
		// A fresh server per test reloads its state from the data file, so bindings, records and
		// images never carry over from one test to the next.
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		// The port is static and only serialReaderFrameBecomesASwipe sets it, so without this it
		// would remain set for the tests that follow.
		Constants.mSerialPort = null;
		// Frees port 38082 so the next test's server can bind it.
		server.stop();
	}

	/** Online as the splash leaves it, registered as yangguang, then the screen opens. */
	private void open() {
		// This has to run before the activity is built. The server answers -6 to card-list,
		// heartbeat and upload calls from a session whose machine is not bound to a school, so the
		// card-list wait below would time out.
		TestSupport.online(server);
		SPUtils.set("schoolName", "yangguang");
		// 1 means online. openingShowsSchoolClockCardsBannersAndPhotos later writes 0 and expects
		// the offline banner within a second.
		SPUtils.set("lineState", 1);
		// setup() drives the activity through create, start, resume and visible.
		controller = Robolectric.buildActivity(StandByActivity.class).setup();
		activity = controller.get();
		// The list arrives over HTTP after the screen starts. Once PARENT_CARD is stored, swipes
		// of that card can be resolved locally.
		TestSupport.waitUntil("card list", () -> PARENT_CARD.equals(cards().queryByCardSignature(PARENT_CARD).getCardSignature()));
	}

	private MyCardUserUtil cards() {
		// Built on the application context, so it reads the same table the activity writes.
		return new MyCardUserUtil(RuntimeEnvironment.getApplication());
	}

	private void swipe(String card) {
		// Setting the text and then sending IME_ACTION_DONE imitates a reader that types the
		// number and presses Enter.
		EditText et = activity.findViewById(R.id.ground_qiandao);
		et.setText(card);
		et.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	private String shown() {
		// Status messages such as the no-camera notice and the lookup errors appear in this view.
		return ((TextView) activity.findViewById(R.id.name)).getText().toString();
	}

	private JsonObject uploaded(String card) {
		// The server adds records on its handler thread, and iterating a
		// Collections.synchronizedList requires holding the list's own lock.
		synchronized (server.records) {
			for (JsonObject r : server.records) {
				// Returns only the first record for the card, so a second upload of the same card
				// is not seen here.
				if (r.get("cardSignature").getAsString().equals(card)) {
					return r;
				}
			}
		}
		return null;
	}

	/** The second class photo the list shows, null while it shows the built-in pictures. */
	private static String photo(ListView photos) {
		try {
			// Catching the NullPointerException lets waitUntil poll this from before the adapter
			// or its albums exist.
			return ((ClassPhotoBean.photoAlbums) photos.getAdapter().getItem(1)).photoPath;
		} catch (NullPointerException e) {
			return null;
		}
	}

	private String spoken() {
		// SpeechSynthesizer here passes its text to Android's TextToSpeech, so the shadow of the
		// last instance holds the last phrase the activity spoke.
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
	}

	@Test
	public void openingShowsSchoolClockCardsBannersAndPhotos() {
		open();
		assertEquals("阳光幼儿园", ((TextView) activity.findViewById(R.id.tv_schoolname)).getText().toString());
		assertTrue(((TextView) activity.findViewById(R.id.ground_time)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
		assertTrue(((TextView) activity.findViewById(R.id.ground_date)).getText().toString().matches("\\d{4}年\\d\\d月\\d\\d日"));
		// rl_outline is the offline banner, expected hidden while lineState is 1.
		assertEquals(View.GONE, activity.findViewById(R.id.rl_outline).getVisibility());
		assertEquals("王小明", cards().queryByCardSignature(PARENT_CARD).getUserName());
		// Machine info is uploaded separately after the screen opens. The server files it under
		// the session's machine, which must be TestSupport.signature().
		TestSupport.waitUntil("machine info", () -> server.machineInfo.containsKey(TestSupport.signature()));
		assertEquals("com.misanix.jdattendance", server.machineInfo.get(TestSupport.signature()).get("packageName"));

		LinearLayout dots = activity.findViewById(R.id.ll_pager_num);
		// Three dots are expected once the banners from attendance_getBanners have been applied.
		TestSupport.waitUntil("banner dots", () -> dots.getChildCount() == 3);
		ViewPager pager = activity.findViewById(R.id.splash_viewpager);
		// Item 4 is built into a throwaway FrameLayout only to inspect it. A page loaded from a
		// URL has no background drawable.
		ImageView page = (ImageView) pager.getAdapter().instantiateItem(new FrameLayout(activity), 4);
		assertNull("a banner URL, not a built-in picture", page.getBackground());

		ListView photos = activity.findViewById(R.id.lv_listview);
		TestSupport.waitUntil("class photos", () -> photo(photos) != null);
		// TestSupport.online binds the machine to school id 1, which the test expects to be the
		// first school in the data.
		assertEquals(server.data.schools.get(0).albums.get(1).get("photoPath").getAsString(), photo(photos));

		SPUtils.set("lineState", 0);
		// idleFor advances the main looper's clock by one second and runs the tasks due in that
		// time. This is when the activity is expected to notice lineState 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_outline).getVisibility());
	}

	@Test
	public void keyboardSwipeWithoutCameraUploadsDefaultPhoto() {
		open();
		// an earlier swipe's record still waiting to be sent
		MyRecords records = new MyRecords(activity);
		// Queues an unsent record for the teacher card 0001428311, carrying DEFAULT_PHOTO and 0 as
		// its last argument.
		records.insert_table(cards().queryByCardSignature("0001428311"), null, "2026-12-01 08:03:04", DEFAULT_PHOTO, 0L);
		int waiting = records.query_table();
		swipe(PARENT_CARD);
		// No camera field is set in this test, so the activity reports the default photo at once
		// instead of waiting for a preview frame.
		assertEquals("系统未找到摄像头,将上传默认照片。", shown());
		TestSupport.waitUntil("record", () -> uploaded(PARENT_CARD) != null);
		assertEquals(DEFAULT_PHOTO, uploaded(PARENT_CARD).get("photoPath").getAsString());
		// the server's confirmation of this upload must not delete the waiting record
		assertNotEquals(waiting, uploaded(PARENT_CARD).get("onlyId").getAsInt());
	}

	@Test
	public void cameraSwipeGreetsAndUploadsPhotoThenRecord() throws Exception {
		open();
		// The private field is set by reflection because no surface is created in this test, so
		// the activity never opens a camera itself.
		Camera camera = Camera.open();
		Field field = StandByActivity.class.getDeclaredField("camera");
		field.setAccessible(true);
		field.set(activity, camera);
		Camera.Size size = camera.getParameters().getPreviewSize();
		// An NV21 frame has width × height × 3 / 2 bytes; a 640×480 preview, for example, gives
		// 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];

		swipe(PARENT_CARD);
		// One preview frame completes the pending swipe. The greeting is the class name followed
		// by the holder's name.
		shadowOf(camera).invokePreviewCallback(frame);
		assertEquals("大一班王小明", spoken());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_person_photo).getVisibility());
		TestSupport.waitUntil("record", () -> uploaded(PARENT_CARD) != null);
		String md5 = uploaded(PARENT_CARD).get("photoPath").getAsString();
		assertTrue("the photo's MD5 from the image server", server.images.containsKey(md5));
		MyRecords records = new MyRecords(activity);
		// The local row disappears only after the server has confirmed the upload, so the test
		// polls until none is left for this card.
		TestSupport.waitUntil("row deleted", () -> records.query_table_isqiandao(PARENT_CARD).isEmpty());

		swipe("0001428311");
		shadowOf(camera).invokePreviewCallback(frame);
		// A teacher card is greeted with 欢迎…老师 rather than with a class name.
		assertEquals("欢迎李芳老师", spoken());
	}

	@Test
	public void unknownCardsAreCheckedWithTheServer() {
		open();
		// With the table empty, every card is unknown locally and has to be checked through
		// /attendanceCard/check.
		cards().delete_table();
		swipe("0003300771");
		TestSupport.waitUntil("checked card", () -> uploaded("0003300771") != null);
		// A card the server confirms is stored in the local table.
		assertEquals("赵小雨", cards().queryByCardSignature("0003300771").getUserName());

		// The server answers -7 for a card it does not know or one from another school.
		swipe("0000000001");
		TestSupport.waitUntil("unknown", () -> shown().equals("卡号不存在"));
		// The server answers -8 for a known card that is not bound.
		swipe("0002200118");
		TestSupport.waitUntil("unbound", () -> shown().equals("卡号没有绑定"));
		// A five-digit number is rejected without a server call, so the message and speech are
		// checked immediately with no wait.
		swipe("12345");
		assertEquals("卡片未识别", shown());
		assertEquals("卡号错误，重新刷卡", spoken());
		// a failed lookup leaves the card field open for the next swipe
		EditText et = activity.findViewById(R.id.ground_qiandao);
		// With the server gone the check request fails, which the activity announces in speech.
		server.stop();
		swipe("0000000003");
		TestSupport.waitUntil("lookup failed", () -> "卡号联网查询失败".equals(spoken()));
		assertTrue(et.isEnabled());
		// With no network at all the activity does not attempt a lookup and answers synchronously.
		TestSupport.noNetwork();
		swipe("0000000002");
		assertEquals("卡号不存在且无网络", spoken());
		assertTrue(et.isEnabled());
	}

	@Test
	public void serialReaderFrameBecomesASwipe() throws Exception {
		File fifo = new File(tmp.getRoot(), "ttyS2");
		// mkfifo needs a Unix-like host. The named pipe plays the serial device, so bytes written
		// to it reach SerialPort.
		assertEquals(0, new ProcessBuilder("mkfifo", fifo.getPath()).start().waitFor());
		// This is set before open() so that the activity finds the port when it starts.
		Constants.mSerialPort = new SerialPort(fifo, 9600, 0, RuntimeEnvironment.getApplication());
		open();
		// Opening a FIFO for writing blocks until a reader has opened it, so this must come after
		// open() has started reading.
		try (FileOutputStream reader = new FileOutputStream(fifo)) {
			// card 0004481382 = 0x00446166 in bytes 4-7 of the frame
			reader.write(new byte[] { 0x02, 0x09, 0x01, 0x00, 0x00, 0x44, 0x61, 0x66, 0x03 });
		}
		TestSupport.waitUntil("record", () -> uploaded(PARENT_CARD) != null);
	}

	@Test
	public void periodicTaskUploadsStoredPhotosAndRecords() throws Exception {
		open();
		MyRecords records = new MyRecords(activity);
		// A JPEG start marker, three bytes and an end marker are enough content for a multipart
		// upload.
		File photo = tmp.newFile("photo.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(new byte[] { (byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9 });
		}
		CardUser parent = cards().queryByCardSignature(PARENT_CARD);
		CardUser teacher = cards().queryByCardSignature("0001428311");
		// The parent's record has a local photo file and no photoPath, so the task must upload the
		// file first. The teacher's record already carries DEFAULT_PHOTO.
		records.insert_table(parent, photo.getPath(), "2026-12-01 08:01:02", null, 0L);
		records.insert_table(teacher, null, "2026-12-01 08:03:04", DEFAULT_PHOTO, 0L);

		// Running the TimerTask directly avoids waiting for its schedule.
		Field field = StandByActivity.class.getDeclaredField("time_uploadImgData");
		field.setAccessible(true);
		((TimerTask) field.get(activity)).run();

		TestSupport.waitUntil("both records", () -> uploaded(PARENT_CARD) != null && uploaded("0001428311") != null);
		// The parent's photoPath must be the MD5 the image server answered for the file.
		assertTrue(server.images.containsKey(uploaded(PARENT_CARD).get("photoPath").getAsString()));
		// The condition passes if the table is empty, or if both cards' rows are gone.
		TestSupport.waitUntil("rows deleted", () -> records.query_table() == 0
				|| (records.query_table_isqiandao(PARENT_CARD).isEmpty() && records.query_table_isqiandao("0001428311").isEmpty()));
	}

	@Test
	public void backOnceWarnsAndKeysAndConnectionAreaWork() {
		open();
		// A single Back press only warns, and the activity keeps running.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowToast.showedToast("再按一次退出云考勤"));
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.wifi_area).performClick();
		Intent dialog = shadowOf(activity).getNextStartedActivity();
		assertEquals(AlterDialogActivity.class.getName(), dialog.getComponent().getClassName());
		// getIntExtra defaults to 0 here, so a dialog started without AlterState fails this check.
		assertEquals(1, dialog.getIntExtra("AlterState", 0));

		// The system sends this broadcast with reason homekey when Home is pressed. The activity
		// is expected to restart itself from the application context, which is why the
		// application's shadow is read.
		activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		// Idling delivers the broadcast to the activity's receiver.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(StandByActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void surfaceOpensTheCameraAndKeepsItsDevice() throws Exception {
		open();
		File device = tmp.newFile("video0");
		// A real temporary file gives the activity an existing device path.
		Field path = StandByActivity.class.getDeclaredField("cameraPath");
		path.setAccessible(true);
		path.set(activity, device.getPath());
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.surfaceView_small))
				.getFakeSurfaceHolder();
		// FakeSurfaceHolder never creates a surface by itself. Calling surfaceCreated on each
		// registered callback runs the activity's camera opening.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		Field camera = StandByActivity.class.getDeclaredField("camera");
		camera.setAccessible(true);
		assertNotNull(camera.get(activity));
		assertTrue(device.exists());
	}

	@Test
	public void closedScreenStopsItsTimers() {
		// Threads are snapshotted before open() so that only timers started by this screen are
		// counted.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		open();
		List<Thread> timers = new ArrayList<>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// java.util.Timer names its thread "Timer-" followed by a number.
			if (t.getName().startsWith("Timer-") && !before.contains(t)) {
				timers.add(t);
			}
		}
		assertEquals(3, timers.size());
		controller.pause().stop().destroy();
		// A Timer's thread ends once the timer is cancelled, so all three must stop after destroy.
		TestSupport.waitUntil("timers stopped", () -> timers.stream().noneMatch(Thread::isAlive));
	}

	@Test
	public void switchSchoolLogsOutToRegister() {
		open();
		// This click logs the machine out through /attendance/machineLogout, which removes its
		// binding.
		activity.findViewById(R.id.rl_change_user).performClick();
		TestSupport.waitUntil("register", activity::isFinishing);
		assertTrue(server.bindings.isEmpty());
		assertEquals("", SPUtils.get("schoolName", ""));
		assertEquals(RegisterActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void switchSchoolIsRefusedOfflineOrUnreachable() {
		// Built without open(), so the machine is never brought online and its binding is never
		// made.
		activity = Robolectric.buildActivity(StandByActivity.class).setup().get();
		activity.findViewById(R.id.rl_change_user).performClick();
		TestSupport.waitUntil("not online", () -> ShadowToast.showedToast("考勤机当前为不在线状态"));
		// With the server unreachable, the second attempt is refused with a different toast.
		server.stop();
		activity.findViewById(R.id.rl_change_user).performClick();
		TestSupport.waitUntil("unreachable", () -> ShadowToast.showedToast("离线模式禁止退出当前账号"));
		assertFalse(activity.isFinishing());
	}
}
