/*
 * Runs the standby screen of a card-swipe attendance kiosk. A card number arrives either from a
 * serial-port reader polled on a Timer thread (readtask posts message 9 to the handler) or as text
 * typed into etCheck, and both paths end in OnEditorActionListenerImpl. That listener resolves the
 * card locally or through the server, takes one camera preview frame and passes it to showInfo,
 * which saves a JPEG, greets the user, stores a record and starts uploadBitmap → uploadData →
 * upRecord. State is shared across threads and callbacks through nowCheckUser, dForCheck, cardHex
 * and camera. Separate timers drive the clock, the gallery scroll, banner paging, an hourly
 * content refresh and a once-a-minute retry of unsent photos and records.
 */
package com.misanix.jdattendance.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.misanix.jdattendance.CheckWorkApplication;
import com.misanix.jdattendance.R;
import com.misanix.jdattendance.bean.AttendanceUpload;
import com.misanix.jdattendance.bean.BannerBean;
import com.misanix.jdattendance.bean.CardUser;
import com.misanix.jdattendance.bean.CheckCardRespond;
import com.misanix.jdattendance.bean.ClassPhotoBean;
import com.misanix.jdattendance.bean.PullCardListBean;
import com.misanix.jdattendance.bean.Records;
import com.misanix.jdattendance.bean.RegisterRespond;
import com.misanix.jdattendance.bean.UpDataRespond;
import com.misanix.jdattendance.bean.UploadImageRespond;
import com.misanix.jdattendance.dao.MyCardUserUtil;
import com.misanix.jdattendance.dao.MyRecords;
import com.misanix.jdattendance.location.Constants;
import com.misanix.jdattendance.location.HttpURL;
import com.misanix.jdattendance.location.StateCode;
import com.misanix.jdattendance.net.HttpConnectionUtil;
import com.misanix.jdattendance.net.HttpUtils;
import com.misanix.jdattendance.util.DateUtil;
import com.misanix.jdattendance.util.DownloadAPK;
import com.misanix.jdattendance.util.FileUtils;
import com.misanix.jdattendance.util.GetExternalSpace;
import com.misanix.jdattendance.util.MyHandler;
import com.misanix.jdattendance.util.NetUtil;
import com.misanix.jdattendance.util.SPUtils;
import com.misanix.jdattendance.util.SilentInstall;
import com.misanix.jdattendance.util.StringSplit;
import com.misanix.jdattendance.util.ThreadHelper;
import com.misanix.jdattendance.util.VOUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import eldario.Gpio;
import eldario.SerialPort;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import listview.MyBannerAdapter;
import listview.MyGalleryAdapter;

import myview.Animation_alpha;
import myview.CubeOutTransformer;
import myview.GetPreViewImage;
import myview.MyGalley;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;

@SuppressLint("SdCardPath")
public class StandByActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Message id for advancing the class-photo gallery; task posts it from its Timer thread.
	 */
	private static final int CLASS_PHOTO_ANIMATION = 607;
	private Date dForCheck;
	/**
	 * Runs on the timer thread (first after 10500 ms, then every 10100 ms, see initView) and moves
	 * index forward four rows per tick, so after three ticks the list is positioned at row 12.
	 */
	private TimerTask task = new TimerTask() {

		@Override
		public void run() {
			index = index + 4;
			handler.sendEmptyMessage(CLASS_PHOTO_ANIMATION);
		}
	};
	private static final int REFRESH_UI = 608;
	private MyRecords myRecords;
	public static ArrayList<Bitmap> imgList;

	/**
	 * Eight uppercase hex characters written by readtask on its timer thread and read by the
	 * handler in case 9.
	 */
	private String cardHex;
	private List<ClassPhotoBean.photoAlbums> photoList;
	private static String fileName;
	private File file;
	protected OutputStream mOutputStream;
	private InputStream mInputStream;
	public static int[] image = { R.drawable.gallery_1, R.drawable.gallery_2,
			R.drawable.gallery_3, R.drawable.gallery_4 };
	private ListView listview;
	private Context mContext;
	private TextView name;
	/**
	 * Holds two page transformer classes; initView instantiates only the one at index 1.
	 */
	private static final ArrayList<TransformerItem> TRANSFORM_CLASSES = new ArrayList<TransformerItem>();
	private ViewPager viewPager;
	private AnimationSet set;
	private Animation scaleAnimation;
	private Animation translateAnimation;
	private View recipe_fragment;
	private ImageView iv_person_photo;
	private SurfaceView surfaceView_small;
	private RelativeLayout wifiArea;
	private RelativeLayout rl_change_user;
	private RelativeLayout rl_outline;
	private EditText etCheck;
	private TextView tvSchoolName;
	private TextView tv_kindergarten;
	private CardUser nowCheckUser;
	private MyCardUserUtil myCardUser;
	/**
	 * Last value taken from etCheck by the editor listener; the lookup, the GPIO pulse branch and
	 * upNoCameraData all read it from here.
	 */
	private static String cardNumNow;
	private GetExternalSpace getExternalSpace;
	private TextView tvTime;
	private TextView tvDate;
	/**
	 * Same directory that showInfo writes photos into; switchSchool deletes it after a successful
	 * logout.
	 */
	private static String SDPATH = "/mnt/sdcard/CloudCheckWork/";
	private final int TIME = 100;
	private final int MESSAGE_MISS = 106;
	private final int VIEWPAGETRCYCLE = 400;
	private SurfaceHolder holder = null;
	private Camera camera = null;
	private boolean previewRunning = false;
	/**
	 * Whether this device file exists decides in surfaceCreated if the camera is opened at all.
	 */
	private String cameraPath = "/dev/video0";
	private int screenWidth;
	private int screenHeight;
	private LinearLayout mNumLayout;
	private String[] sourceStrArray;
	private int index = 0;
	protected SerialPort mSerialPort = null;
	/**
	 * Starts true, so until pull_cardList succeeds every one-second setInfo tick refetches gallery
	 * and banner; setInfo sets it back to true whenever the kiosk is offline so the next online
	 * tick refetches once more.
	 */
	private boolean isConnectNet = true;// 标记用于考勤机联不上网时、再联上网做初始化，只做一次标记
	/**
	 * Loop flag for readtask: true while waiting, cleared as soon as one serial read returns data.
	 */
	private boolean iscardnull = true;
	/**
	 * 12 × 60 × 60 × 1000 = 43,200,000 ms, reported as the stay_time event value in onResume.
	 */
	int duration = 12* 60 * 60 * 1000;
	@SuppressWarnings("rawtypes")
	Map<String, String> map_value;
	int numb = 0;
	List<String> list = new ArrayList<String>();

	static {
		TRANSFORM_CLASSES.add(new TransformerItem(CubeOutTransformer.class));
		TRANSFORM_CLASSES.add(new TransformerItem(Animation_alpha.class));
	}

	String[] mStrs = {};
	/**
	 * Every UI change requested from timer or worker threads passes through this handler, so it
	 * all runs on the main thread.
	 */
	public MyHandler handler = new MyHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Posted 2 s after is_show_message shows a text, hiding the name label again.
			case MESSAGE_MISS:
				name.setVisibility(View.GONE);
				break;
			// Reposts itself every 1000 ms, forming the clock loop; onResume clears any pending
			// TIME first so only one chain exists.
			case TIME:
				setInfo();
				this.sendEmptyMessageDelayed(TIME, 1000);
				break;
			case CLASS_PHOTO_ANIMATION:
				// Widths 1080 and 768 use the horizontal gallery assigned in initView; every other
				// width uses the ListView, matching the same branch there.
				if (screenWidth == 1080 || screenWidth == 768) {
					// An alpha of 0→0 with zero duration hides the gallery at once, so the jump of
					// four items is not seen before the layout animation fades the items back in.
					AlphaAnimation animation = new AlphaAnimation(0.0f, 0.0f);
					animation.setDuration(0);// 设置动画显示时间
					animation.setFillAfter(true);
					mygallery.startAnimation(animation);
					mygallery.setSelection(mygallery.getSelectedItemPosition() + 4);
					mygallery.setLayoutAnimation(getListAnim());
				} else {
					listview.setSelection(index);
					AlphaAnimation animation = new AlphaAnimation(0.5f, 1.0f);
					animation.setDuration(1000);// 设置动画显示时间
					animation.setFillAfter(true);
					listview.setLayoutAnimation(getListAnim());
				}
				break;
			case VIEWPAGETRCYCLE:
				// Moves the banner one page on and reschedules itself every 5040 ms; the first
				// post is made at the end of initView.
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
				this.sendEmptyMessageDelayed(VIEWPAGETRCYCLE, 5040);
				break;
			// Sent hourly by refreshtask to reload the class photos and banner from the server.
			case REFRESH_UI:
				request_gallery();
				requestBanner();
				break;
			// Sent by readtask after a card frame is read; the hex card id is converted to decimal
			// and left-padded to ten digits before being submitted like a typed entry.
			case 9:

				// Example: cardHex "00ABCDEF" parses to 11259375 (8 digits), so "00" is prepended
				// to give "0011259375". Eight hex digits give at most 4294967295, so the result
				// never exceeds ten digits.
				String num = Long.toString(Long.parseLong(cardHex, 16));

				// 卡号补足为10位
				OnEditorActionListenerImpl et = new OnEditorActionListenerImpl();
				int data_length = num.length();
				if (data_length == 10) {
					etCheck.setText(num);
				} else if (data_length == 9) {
					etCheck.setText("0" + num);
				} else if (data_length == 8) {
					etCheck.setText("00" + num);
				} else {
					etCheck.setText("000" + num);
				}
				// The listener ignores its actionId and event arguments and reads the text from
				// etCheck, so this direct call acts like pressing Enter.
				et.onEditorAction(etCheck, 66, null);
				break;
			case REFRESH:
				
				OnEditorActionListenerImpl ext  = new OnEditorActionListenerImpl();
				   
				   if (int_time % 2 == 0)
				   {
					   etCheck.setText("0004481382");
				   }
				   else
				   {
					   etCheck.setText("0001428311");
				   }
				   int_time = int_time +1;
				   SPUtils.set("int_time", int_time);
				   tv_kindergarten.setText(int_time+"");
				   ext.onEditorAction(etCheck, 66, null);
				   break;
			default:
				break;
			}
		}

		// Each child fades in over 300 ms, and each child starts half an animation duration (150
		// ms) after the previous one.
		private LayoutAnimationController getListAnim() {
			Animation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setDuration(300);// 设置动画显示时间
			animation.setFillAfter(true);
			LayoutAnimationController controller = new LayoutAnimationController(animation, 0.5f);
			return controller;
		}
	};
	private MyGalley mygallery;
	private Timer refreshtimer, uploadImgDatatime, readData, timer;
	/**
	 * Scheduled hourly in initView; it only posts REFRESH_UI so the network calls and adapter
	 * changes happen on the main thread.
	 */
	private TimerTask refreshtask = new TimerTask() {

		@Override
		public void run() {
			handler.sendEmptyMessage(REFRESH_UI);
		}
	};
	private final int REFRESH = 1001;
	private TimerTask time_refresh = new TimerTask() {

		@Override
		public void run() {
			handler.sendEmptyMessage(REFRESH);
		}
	};
	
	
	private int int_time = 1;

	/**
	 * Runs on its Timer thread every 60 s after a 60 s delay: it first retries photo uploads that
	 * have no cloud md5 yet, then resends pending attendance records.
	 */
	private TimerTask time_uploadImgData = new TimerTask() {

		@Override
		public void run() {
			updateForImage();
			updateFor0();
		}
	};

	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the activity with the application so that exitApp in onKeyDown can close it.
		CheckWorkApplication.getInstance().pushActivity(this);

		setContentView(R.layout.activity_standby);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		mContext = this;
		MobclickAgent.onEvent(mContext, "onresume_standby");
		// Order matters: initentrance sets the screen size and the serial port that initView
		// branches on, and initView finds the SurfaceView that initListener attaches to.
		// myCardUser is created in initService after pull_cardList is sent, which works because
		// the HTTP callback runs only after onCreate returns.
		initentrance();
		initView();
		initListener();
		initService();
		initAnim();
		// 判断是否安装讯飞语音+

		final String path;
		// When the speech package is missing, the bundled APK is copied into private storage and
		// made readable by all users before the installer runs on a worker thread.
		if (!isAppInstalled("com.iflytek.vflynote")) {
			path = getFilesDir().getAbsolutePath() + "/SpeechService.apk";
			copyApkFromAssets(this, "SpeechService.apk", path);
			new File(path).setReadable(true, false);
			ThreadHelper.getInstance().addThread(new Runnable() {
				@Override
				public void run() {
					SilentInstall installHelper = new SilentInstall();
					installHelper.install(path);
				}
			});
		}

	}

	/**
	 * The translate moves 500 px right and 500 px up while the scale shrinks to zero, both over 1
	 * s; showInfo combines them so the shown photo flies off after a swipe.
	 */
	private void initAnim() {
		translateAnimation = new TranslateAnimation(0, 500, 0, -500);
		scaleAnimation = new ScaleAnimation(1, 0, 1, 0);
		translateAnimation.setDuration(1000);
		scaleAnimation.setDuration(1000);
		set = new AnimationSet(true);
	}

	/**
	 * Must run before initView, which chooses its layout from screenWidth and starts the serial
	 * reader only if Constants.mSerialPort is set. Pin 35 is initialised here because the editor
	 * listener pulses gpio35 on each accepted card.
	 */
	private void initentrance() {
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		Constants.getSerialPort_s2();

		Gpio.gpioInit("35");
	}

	/**
	 * Creates the record and card-user database helpers, then reports the kiosk's storage sizes,
	 * build fingerprint, model and app version; any exception is caught so that onCreate still
	 * finishes.
	 */
	private void initService() {
		myRecords = new MyRecords(this);
		myCardUser = new MyCardUserUtil(this);
		getExternalSpace = new GetExternalSpace(mContext);
		try {
			submitAttendanceDetails(getExternalSpace.getAvailMemory(), getExternalSpace.getRomAvailableSize(),
					Build.FINGERPRINT, getExternalSpace.getSystemModel(),
					DownloadAPK.getVersionNameInfo(mContext), DownloadAPK.getPackageName(mContext));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initListener() {
		// The fixed 640×480 surface size matches the picture size set on the camera in
		// surfaceCreated.
		holder = surfaceView_small.getHolder();
		holder.addCallback(new MySurfaceViewCallback());
		holder.setFixedSize(640, 480);
		
		
		// Clears the log directory on a worker thread at every start, keeping file I/O off the
		// main thread.
		ThreadHelper.getInstance().addThread(new Runnable() {
			@Override
			public void run() {
				FileUtils.deleteDir("/mnt/sdcard/DDcheck-log/");
			}

		});
		
	}

	/**
	 * 判断程序是否存在
	 * 
	 * @param uri
	 * @return
	 */
	private boolean isAppInstalled(String uri) {
		// getPackageInfo throws NameNotFoundException when the package is absent; that exception
		// is the only path that returns false.
		PackageManager pm = getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	/**
	 * 复制apk文件到SD卡
	 * 
	 * @param context
	 * @param fileName
	 * @param path
	 */
	public boolean copyApkFromAssets(Context context, String fileName, String path) {
		// Copies in 1 KB chunks until read returns -1 and returns true only if no IOException
		// occurred; an existing target is overwritten, because FileOutputStream truncates it.
		boolean copyIsFinish = false;
		try {
			InputStream is = context.getAssets().open(fileName);
			File file = new File(path);
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			byte[] temp = new byte[1024];
			int i = 0;
			while ((i = is.read(temp)) > 0) {
				fos.write(temp, 0, i);
			}
			fos.close();
			is.close();
			copyIsFinish = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return copyIsFinish;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onResume() {
		// Restarts the one-second clock loop; any TIME already queued is removed first so that
		// resuming twice cannot double the tick rate.
		super.onResume();
		MobclickAgent.onResume(mContext);
		map_value = new HashMap<String, String>();
		map_value.put("username", "username");
		MobclickAgent.onEventValue(this, "stay_time", map_value, duration);
		setInfo();
		handler.removeMessages(TIME);
		handler.sendEmptyMessageDelayed(TIME, 1000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}

	@Override
	protected void onDestroy() {
		// Stops every timer started in initView; readData is checked for null because it exists
		// only when a serial port was opened.
		super.onDestroy();
		handler.removeMessages(TIME);
		refreshtimer.cancel();
		uploadImgDatatime.cancel();
		if (readData != null) {
			readData.cancel();
		}
		timer.cancel();
		mTts.stopSpeaking();
		mTts.destroy();
	}

	/**
	 * Binds the views, starts the initial network loads and sets up every timer and the banner
	 * pager; screenWidth must already be set by initentrance.
	 */
	private void initView() {
		tvSchoolName = findViewById(R.id.bg_textuser);
		tv_kindergarten = findViewById(R.id.tv_schoolname);
		tv_kindergarten.setText(SPUtils.get("kindergartenName", "幼儿园"));
		tvTime = findViewById(R.id.ground_time);
		tvDate = findViewById(R.id.ground_date);
		etCheck = findViewById(R.id.ground_qiandao);
		rl_change_user = findViewById(R.id.rl_change_user);// 切换用户
		rl_change_user.setOnClickListener(this);
		// The same listener is reused by the handler for serial reads, so both input paths behave
		// the same way.
		etCheck.setOnEditorActionListener(new OnEditorActionListenerImpl());
		etCheck.setCursorVisible(false);
		surfaceView_small = findViewById(R.id.surfaceView_small);

		name = findViewById(R.id.name);// 名字

		recipe_fragment = findViewById(R.id.recipe_fragment);
		recipe_fragment.setVisibility(View.GONE);

		iv_person_photo = findViewById(R.id.iv_person_photo);
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard is hidden and the cursor turned off so etCheck works as an invisible input
		// target that setInfo refocuses every second.
		imm.hideSoftInputFromWindow(etCheck.getWindowToken(), 0);
		wifiArea = findViewById(R.id.wifi_area);
		rl_outline = findViewById(R.id.rl_outline);
		requestBanner();
		viewPager = findViewById(R.id.splash_viewpager);

		request_gallery();
		// Fills the local card-user table so that swipes can be resolved without the network.
		pull_cardList();
		handler.sendEmptyMessage(20);
		refreshtimer = new Timer();
		// 1 × 60 × 60 × 1000 = 3,600,000 ms, so the gallery and banner are reloaded once an hour.
		refreshtimer.schedule(refreshtask, 1 * 60 * 60 * 1000, 1 * 60 * 60 * 1000);
		uploadImgDatatime = new Timer();
		uploadImgDatatime.schedule(time_uploadImgData, 60000, 60000);
		// 创建一个显示测量度量值的类对象
		DisplayMetrics dm = new DisplayMetrics();

		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each readtask run blocks until one serial read returns data; the Timer then starts the
		// next run about one second later, so each run handles one card frame.
		if (Constants.mSerialPort != null) {

			readData = new Timer();
			readData.schedule(readtask, 0, 1000);
		}
		// photoList is normally still null here; request_gallery's callback later replaces the
		// adapter once the server answers.
		MyGalleryAdapter galleyadapter = new MyGalleryAdapter(mContext, photoList);
		if (screenWidth == 1080 || screenWidth == 768) {

			mygallery = this.findViewById(R.id.gallery);
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mygallery.getLayoutParams();
			mygallery.setLayoutParams(mlp);
			if (screenWidth == 768) {
				// Shifts the gallery left by half the screen plus a fixed amount; for example
				// widthPixels 768 gives a left margin of -(384 + 188) = -572.
				mlp.setMargins(-(dm.widthPixels / 2 + 188), mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
			} else {
				mlp.setMargins(-(dm.widthPixels / 2 + 270), mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
			}
			mygallery.setAdapter(galleyadapter);

		} else {

			MyGalleryAdapter adapter = new MyGalleryAdapter(this, photoList);
			listview = findViewById(R.id.lv_listview);// 轮播
			listview.setAdapter(adapter);
		}

		// 创建一个定时器
		timer = new Timer();

		// First gallery step after 10.5 s, then every 10.1 s.
		timer.schedule(task, 10500, 10100);

		wifiArea.setOnClickListener(this);
		// sourceStrArray is still null at this point; requestBanner replaces this adapter and
		// rebuilds the page dots once banner URLs arrive.
		viewPager.setAdapter(new MyBannerAdapter(mContext, sourceStrArray));

		mNumLayout = findViewById(R.id.ll_pager_num);
		try {
			// The transformer is created by reflection, which needs a public no-argument
			// constructor; either failure is only logged, leaving the default page transition.
			viewPager.setPageTransformer(true, TRANSFORM_CLASSES.get(1).clazz.newInstance());
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		handler.sendEmptyMessageDelayed(VIEWPAGETRCYCLE, 5040);

		setInfo();
	}

	/**
	 * Pairs a page transformer class with its simple name, which toString returns.
	 */
	private static final class TransformerItem {

		final Class<? extends ViewPager.PageTransformer> clazz;
		final String title;

		public TransformerItem(Class<? extends ViewPager.PageTransformer> clazz) {
			this.clazz = clazz;
			title = clazz.getSimpleName();
		}

		@Override
		public String toString() {
			return title;
		}
	}

	private void pull_cardList() {
		// Sends no parameters. isConnectNet is cleared on any successful HTTP reply, even one
		// whose state is not SUCCESS, which stops setInfo from refetching content on every tick.
		AsyncHttpClient httpClient = HttpConnectionUtil.getInstance().getHttpclient(this);
		httpClient.post(HttpURL.PULL_CARDLIST, null, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				isConnectNet = false;

				PullCardListBean cardList = VOUtils.convertString2VO(new String(responseBody), PullCardListBean.class);
				if (cardList == null || cardList.state != StateCode.SUCCESS) {
					return;
				}

				myCardUser.persistentCardUser(cardList.cardUsers);

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});

	}

	private void request_gallery() {
		// Asks for the class photos of the school name saved in preferences; an empty body, an
		// unparsable reply or a non-SUCCESS status leaves the current list unchanged.
		RequestParams params = new RequestParams();
		params.put("userName", SPUtils.get("schoolName", ""));
		AsyncHttpClient httpClient = HttpConnectionUtil.getInstance().getHttpclient(this);
		httpClient.post(HttpURL.CLASSPHOTO, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody == null || TextUtils.isEmpty(new String(responseBody))) {
					return;
				}

				System.out.println("onSuccess_gallery" + new String(responseBody));
				ClassPhotoBean classBean = VOUtils.convertString2VO(new String(responseBody), ClassPhotoBean.class);
				if (classBean == null || classBean.status != StateCode.SUCCESS) {
					return;
				}

				photoList = classBean.photoAlbums;
				System.out.println("onSuccess123456" + photoList);
				MyGalleryAdapter adapter = new MyGalleryAdapter(StandByActivity.this, photoList);
				listview = findViewById(R.id.lv_listview);
				listview.setAdapter(adapter);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.e("stb", "联网失败，请检查网络_gallery");
			}
		});

	}

	private void requestBanner() {
		// Uses the same school name; on success the picture string is split into URLs, and both
		// the pager adapter and the dot indicator are rebuilt from them.
		RequestParams params = new RequestParams();
		params.put("userName", SPUtils.get("schoolName", ""));
		AsyncHttpClient httpClient = HttpConnectionUtil.getInstance().getHttpclient(this);
		httpClient.post(HttpURL.AD_BANNER, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody == null || TextUtils.isEmpty(new String(responseBody))) {
					return;
				}
				System.out.println("onSuccess_banner" + new String(responseBody));
				BannerBean banner = VOUtils.convertString2VO(new String(responseBody), BannerBean.class);
				if (banner == null || banner.status != StateCode.SUCCESS) {
					Log.i("stb", "没有banner");
					return;
				}
				String pictureurl = banner.picture;
				Log.i("stb", "pictureurl" + pictureurl);
				sourceStrArray = StringSplit.StringSplit(pictureurl);
				viewPager.setAdapter(new MyBannerAdapter(mContext, sourceStrArray));
				addNumLayout();
				System.out.println("StringSplit0" + sourceStrArray[0]);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.e("stb", "联网失败，请检查网络_banner");
			}
		});
	}

	// 上传设备信息到服务器

	public void submitAttendanceDetails(String innerStorage, String outStorage, String mainboard, String machineModel,
			String version, String packageName) {
		// All six values are sent as form fields; the reply is only logged and failure has no
		// effect on the kiosk.
		RequestParams params = new RequestParams();
		params.put("innerStorage", innerStorage);
		params.put("outStorage", outStorage);
		params.put("mainboard", mainboard);
		params.put("machineModel", machineModel);
		params.put("version", version);
		params.put("packageName", packageName);
		AsyncHttpClient httpClient = HttpConnectionUtil.getInstance().getHttpclient(this);
		httpClient.post(HttpURL.SUBMIT_ATTENDANCE_MESSAGE, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody == null || TextUtils.isEmpty(new String(responseBody))) {
					return;
				}
				Log.i("stb", "upjson" + new String(responseBody));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.i("stb", "upjson失败");
			}

		});
	}

	private void setInfo() {
		// Runs every second: etCheck is refocused so the next swipe lands in it. The kiosk counts
		// as online only when the network is up and the saved lineState is ONLINE, which hides the
		// offline banner.
		etCheck.setFocusable(true);
		etCheck.setFocusableInTouchMode(true);
		etCheck.requestFocus();
		tvSchoolName.setText(SPUtils.get("schoolName", ""));

		if (NetUtil.isNETConnected() && StateCode.ONLINE == SPUtils.get("lineState", StateCode.OFFLINE)) {
			rl_outline.setVisibility(View.GONE);
			if (isConnectNet) {
				request_gallery();
				requestBanner();
			}
		} else {
			isConnectNet = true;
			TranslateAnimation animation = new TranslateAnimation(0, -5, 0, 0);
			animation.setInterpolator(new OvershootInterpolator());
			animation.setDuration(100);
			animation.setRepeatCount(3);
			animation.setRepeatMode(Animation.REVERSE);
			rl_outline.setVisibility(View.VISIBLE);
		}
		// Both labels are formatted from one Date so the time and date always show the same
		// instant.
		Date d = new Date();
		String time = Hms_sdf.format(d);
		tvTime.setText(time);
		tvDate.setText(yMd_sdf.format(d));
	}

	// 显示用户信息
	protected void showInfo(Bitmap bmp, CardUser us) {

		// Portrait screens need the frame rotated: 270° when the width is 768, 90° when the height
		// is 1920, otherwise no rotation; surfaceCreated uses the same rules for the preview.
		if (screenWidth == 768) {
			bmp = GetPreViewImage.rotateMyBitmap(bmp, 270);
		} else {
			if (screenHeight == 1920) {
				bmp = GetPreViewImage.rotateMyBitmap(bmp, 90);
			}
		}
		// The millisecond timestamp gives each capture its own file; the path is kept in a static
		// field because insert_table and Glide both read it afterwards.
		fileName = "/mnt/sdcard/CloudCheckWork/CloudCheckWork" + System.currentTimeMillis() + ".jpg";
		file = new File(fileName);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, bos);
			bos.flush();
			bos.close();
			etCheck.setEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		iv_person_photo.setVisibility(View.VISIBLE);
		Glide.with(getApplicationContext()).load(fileName).asBitmap().into(iv_person_photo);

		// userType 0 is greeted with class name plus name; any other type is greeted as a teacher.
		if (us.getUserType() == 0) {
			is_show_message(us.getUserName());
			mTts.startSpeaking(us.getClassName() + us.getUserName(), mTtsListener);

		} else {
			is_show_message(us.getUserName());
			mTts.startSpeaking("欢迎" + us.getUserName() + "老师", mTtsListener);
		}

		etCheck.setEnabled(true);

		iv_person_photo.clearAnimation();
		// A new AnimationSet is built on each swipe so the scale and translate from initAnim are
		// added only once per set.
		set = new AnimationSet(true);
		set.addAnimation(scaleAnimation);
		set.addAnimation(translateAnimation);
		set.setFillAfter(true);
		iv_person_photo.setAnimation(set);

		set.setFillAfter(true);
		set.startNow();
		// dForCheck was set when the card was submitted, so the stored time is the swipe time, not
		// the time the frame arrived.
		String str = DB_DateFormat.format(dForCheck);
		myRecords.insert_table(nowCheckUser, fileName, str, null, 0L);
		String onlyId = "0";
		try {
			// onlyId stays "0" if query_table throws; the same id is then used to attach the cloud
			// md5 to the record.
			onlyId = myRecords.query_table() + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		Message message = new Message();
		message.what = 7;
		handler.sendMessage(message);
		uploadBitmap(file, onlyId);

	}

	// 显示提示信息，两秒后隐藏
	public void is_show_message(String message) {
		// Any pending hide is removed first, so each new message gets its full two seconds;
		// etCheck is also re-enabled here, which ends the lock set by the editor listener.
		etCheck.setEnabled(true);
		name.setVisibility(View.VISIBLE);
		name.setText(message);
		handler.removeMessages(MESSAGE_MISS);
		handler.sendEmptyMessageDelayed(MESSAGE_MISS, 2000);
	}

	public void uploadBitmap(final File file, final String onlyId) {
		// Does nothing without a configured image server URL. The upload runs on a worker thread;
		// a reply starting with "<" is treated as a page rather than JSON and ignored.
		final String url = SPUtils.get("imageServerUrl", "");
		if (TextUtils.isEmpty(url)) {
			return;
		}

		ThreadHelper.getInstance().addThread(new Runnable() {
			@Override
			public void run() {
				String json = HttpUtils.uploadFile(file, url);
				if (TextUtils.isEmpty(json) || "<".equals(json.substring(0, 1))) {
					return;
				}

				UploadImageRespond res = VOUtils.convertString2VO(json, UploadImageRespond.class);
				if (res == null || !res.ret || TextUtils.isEmpty(res.info.md5)) {
					return;
				}

				// The local file is deleted only after its md5 is stored, so a failed upload keeps
				// the photo on disk for updateForImage to retry.
				myRecords.update_table_cloudPhoto(onlyId, res.info.md5);
				file.delete();
				Records record = myRecords.query_table(onlyId);
				uploadData(record);
			}

		});

	}

	private void uploadData(Records record) {
		// Sends a record only if it has a card signature, a date and a cloud photo, so records
		// still waiting for a photo upload are held back.
		if (record == null || TextUtils.isEmpty(record.getCardSignature()) || record.getDate() == null
				|| TextUtils.isEmpty(record.getCloudPhoto())) {
			return;
		}

		ArrayList<AttendanceUpload> list = new ArrayList<AttendanceUpload>();
		AttendanceUpload tmp = new AttendanceUpload();
		tmp.onlyId = record.getId();
		tmp.cardSignature = record.getCardSignature();
		if (record.getCloudPhoto() == null) {
			// 没有云端照片时使用默认照片
			tmp.photoPath = "4fc1f21e306da901a4d936be7c458a72";
		} else {
			tmp.photoPath = record.getCloudPhoto();
		}
		try {
			// If the stored date fails to parse, signTime keeps its default value and the record
			// is still sent.
			tmp.signTime = DB_DateFormat.parse(record.getDate()).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		list.add(tmp);
		final String cardList = VOUtils.convertVO2String(list);

		// This method runs on uploadBitmap's worker thread, so the HTTP post is handed to the main
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				upRecord(cardList);
			}
		});

	}

	public void upRecord(String cardList) {
		// cardList is a JSON array of AttendanceUpload entries. The server returns the ids it
		// accepted and only those are deleted locally; the rest stay for updateFor0 to resend the
		// next minute.
		RequestParams params = new RequestParams();
		params.put("cardList", cardList);
		AsyncHttpClient httpClient = HttpConnectionUtil.getInstance().getHttpclient(this);
		httpClient.post(HttpURL.SUBMITRECORD, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				UpDataRespond res = VOUtils.convertString2VO(new String(responseBody), UpDataRespond.class);
				if (res == null || res.success == null || res.success.size() <= 0) {
					return;
				}
				for (int i = 0; i < res.success.size(); i++) {
					// 删除服务器已确认的本地记录
					myRecords.delete_table(res.success.get(i));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}

	/**
	 * 上传尚未获得云端md5的图片，每次最多10张
	 */
	public void updateForImage() {
		// Runs on the minute timer thread and retries at most the first ten records without an
		// md5; each one starts its own upload thread through uploadBitmap.
		List<Records> records = myRecords.query_table_md5_null();
		if (records == null || records.size() <= 0) {
			return;
		}
		for (int i = 0; i < records.size(); i++) {
			if (i < 10) {
				if (!TextUtils.isEmpty(records.get(i).getLocalPhoto())) {
					File file = new File(records.get(i).getLocalPhoto());
					uploadBitmap(file, records.get(i).getId() + "");
				}
			}
		}
	}

	/**
	 * 上传待发送的考勤数据
	 */
	private void updateFor0() {
		// Packs every record returned by query_table_flag into a single request; photoPath may be
		// null when a record has no cloud photo.
		List<Records> records = myRecords.query_table_flag();
		List<AttendanceUpload> list = new ArrayList<AttendanceUpload>();
		if (records == null || records.size() <= 0) {
			return;
		}
		for (int i = 0; i < records.size(); i++) {
			AttendanceUpload tmp = new AttendanceUpload();
			tmp.onlyId = records.get(i).getId();
			tmp.cardSignature = records.get(i).getCardSignature();
			tmp.photoPath = records.get(i).getCloudPhoto();
			try {
				tmp.signTime = DB_DateFormat.parse(records.get(i).getDate()).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			list.add(tmp);
		}
		final String cardList = VOUtils.convertVO2String(list);

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				upRecord(cardList);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_change_user:// 切换学校
			switchSchool();
			break;
		case R.id.wifi_area:
			// Opens the dialog activity with AlterState 1 and tells it which screen started it.
			Intent intent = new Intent(this, AlterDialogActivity.class);
			intent.putExtra("AlterState", 1);
			intent.putExtra("AlterFrom", "StandByActivity");
			startActivity(intent);
			break;
		}
	}

	/**
	 * 切换学校
	 */
	private void switchSchool() {
		// Logs out on the server first; only a SUCCESS reply clears all preferences, deletes the
		// photo directory and returns to registration, while a network failure leaves the current
		// school in place.
		AsyncHttpClient httpClient = HttpConnectionUtil.getInstance().getHttpclient(this);
		httpClient.post(HttpURL.LOGOUT, null, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				RegisterRespond respond = VOUtils.convertString2VO(new String(responseBody), RegisterRespond.class);
				if (respond != null) {
					int status = respond.state;
					switch (status) {
					case StateCode.SUCCESS:
						SPUtils.clearSP();
						FileUtils.deleteDir(SDPATH);
						startActivity(new Intent(StandByActivity.this, RegisterActivity.class));
						finish();
						break;
					case StateCode.machine_NOT_bind:
						midToast("考勤机没有注册绑定过，需要登录绑定学校");
						break;
					case StateCode.machine_is_outline:
						midToast("考勤机当前为不在线状态");
						break;
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				midToast("离线模式禁止退出当前账号");

			}
		});

	}

	/**
	 * 监听返回--是否退出程序
	 */
	private long firstTime = 0;

	/**
	 * 退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Example: firstTime starts at 0, so the first Back press only shows the toast and stores
		// the time; a second press within 2000 ms exits the app.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondTime = System.currentTimeMillis();
			if (secondTime - firstTime > 2 * 1000) {
				sysToast("再按一次退出云考勤");
				firstTime = secondTime;
				return true;
			} else {
				CheckWorkApplication.getInstance().exitApp();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handles a submitted card number from either the keyboard action or the serial path. etCheck
	 * stays disabled until showInfo, is_show_message or a failure branch re-enables it, which
	 * blocks a second swipe while one is in progress.
	 */
	private class OnEditorActionListenerImpl implements TextView.OnEditorActionListener {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			MobclickAgent.onEvent(mContext, "signed_card");
			cardNumNow = etCheck.getText().toString();
			System.out.println("123a" + cardNumNow);
			etCheck.setText("");
			etCheck.setEnabled(false);
			dForCheck = new Date();
			DateUtil.showDate(dForCheck);
			// Only exactly ten characters are accepted; the serial path pads to ten, so shorter or
			// longer typed text is refused here.
			if (cardNumNow.length() != 10) {
				is_show_message("卡片未识别");
				mTts.startSpeaking("卡号错误，重新刷卡", mTtsListener);
			} else {
				nowCheckUser = myCardUser.queryByCardSignature(cardNumNow);
				// The code relies on the lookup returning an object whose card signature is null
				// when the card is not stored locally.
				if (nowCheckUser.getCardSignature() != null) {

					// Pulses gpio35 low for 50 ms and then high; the sleep blocks the calling
					// thread for those 50 ms.
					Gpio.set("gpio35", 0);
					SystemClock.sleep(50);
					Gpio.set("gpio35", 1);
					if (camera != null) {
						try {
							// The next preview frame is converted from NV21 to a JPEG at quality
							// 100 and decoded into a Bitmap; the callback is then cleared so
							// exactly one frame reaches showInfo.
							camera.setPreviewCallback(new Camera.PreviewCallback() {

								@Override
								public void onPreviewFrame(byte[] data, Camera camera) {
									Bitmap mBitmap = null;
									Camera.Size size = camera.getParameters().getPreviewSize(); // 获取预览大小
									final int w = size.width; // 宽度
									final int h = size.height;
									final YuvImage image = new YuvImage(data, ImageFormat.NV21, w, h, null);
									if (image != null) {
										ByteArrayOutputStream stream = new ByteArrayOutputStream();
										image.compressToJpeg(new Rect(0, 0, w, h), 100, stream);
										mBitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());

										// 只取一帧
										camera.setPreviewCallback(null);
										try {
											stream.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
									showInfo(mBitmap, nowCheckUser);
								}
							});
						} catch (Exception e) {
							CrashReport.postCatchedException(e);
						}
					} else {
						// Without a camera no local record is made; the swipe is sent at once with
						// the fixed photo id and the current time.
						upNoCameraData(cardNumNow);
						is_show_message("系统未找到摄像头,将上传默认照片。");
					}
				} else {// 卡号不存在，联网查找新卡卡号
					// An unknown card is looked up on the server only when a network is present;
					// otherwise etCheck is re-enabled and the failure is spoken.
					if (NetUtil.isNETConnected()) {
						RequestParams params = new RequestParams();
						params.put("cardSignature", cardNumNow);
						AsyncHttpClient httpClient = HttpConnectionUtil.getInstance()
								.getHttpclient(StandByActivity.this);
						httpClient.post(HttpURL.CHECKCARD, params, new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								if (responseBody == null || TextUtils.isEmpty(new String(responseBody))) {
									etCheck.setEnabled(true);
									return;
								}

								CheckCardRespond respond = VOUtils.convertString2VO(new String(responseBody),
										CheckCardRespond.class);
								if (respond == null) {
									etCheck.setEnabled(true);
									return;
								}

								switch (respond.state) {
								case StateCode.SUCCESS:// 卡号有效
									Gpio.set("gpio35", 0);
									SystemClock.sleep(50);
									Gpio.set("gpio35", 1);

									// 保存查询到的用户信息
									myCardUser.insert_table(respond);
									nowCheckUser = myCardUser.queryByCardSignature(cardNumNow);
									if (camera != null) {
										try {
											camera.setPreviewCallback(new Camera.PreviewCallback() {

												@Override
												public void onPreviewFrame(byte[] data, Camera camera) {
													Bitmap mBitmap = null;
													Camera.Size size = camera.getParameters().getPreviewSize(); // 获取预览大小
													final int w = size.width; // 宽度
													final int h = size.height;
													final YuvImage image = new YuvImage(data, ImageFormat.NV21, w, h,
															null);
													if (image != null) {
														ByteArrayOutputStream stream = new ByteArrayOutputStream();
														image.compressToJpeg(new Rect(0, 0, w, h), 100, stream);
														mBitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0,
																stream.size());

														// 只取一帧
														camera.setPreviewCallback(null);
														try {
															stream.close();
														} catch (IOException e) {
															e.printStackTrace();
														}

													}
													showInfo(mBitmap, nowCheckUser);
												}
											});
										} catch (Exception e) {
											CrashReport.postCatchedException(e);
										}
									} else {
										upNoCameraData(cardNumNow);
										is_show_message("系统未找到摄像头,将上传默认照片。");
									}

									break;
								// CARD_NOT_EXIST and ERROR produce the same message;
								// is_show_message re-enables etCheck in these branches.
								case StateCode.CARD_NOT_EXIST:// 无名录
									is_show_message("卡号不存在");
									mTts.startSpeaking("卡号不存在", mTtsListener);
									break;
								case StateCode.ERROR:// 无名录
									is_show_message("卡号不存在");
									mTts.startSpeaking("卡号不存在", mTtsListener);
									break;
								case StateCode.UNBIND:// 没绑卡
									is_show_message("卡号没有绑定");
									mTts.startSpeaking("卡号没有绑定", mTtsListener);
									break;
								}
							}

							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
									Throwable error) {
								etCheck.setEnabled(true);
								// When lineState is not ONLINE the kiosk announces that it is
								// offline; otherwise every error type gives the same spoken
								// failure.
								if (StateCode.ONLINE != SPUtils.get("lineState", StateCode.OFFLINE)) {
									mTts.startSpeaking("考勤机已离线", mTtsListener);
								} else {
									if (error instanceof SocketTimeoutException) {
										mTts.startSpeaking("卡号联网查询失败", mTtsListener);
									} else if (error instanceof ConnectTimeoutException) {
										mTts.startSpeaking("卡号联网查询失败", mTtsListener);
									} else {
										mTts.startSpeaking("卡号联网查询失败", mTtsListener);
									}
								}

							}
						});

					} else {
						etCheck.setEnabled(true);
						mTts.startSpeaking("卡号不存在且无网络", mTtsListener);
					}

				}
			}

			return false;
		}

		Camera.PictureCallback mJpegPictureCallback = new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				Bitmap bitmap = null;
				if (null != data) {
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				}
				if (bitmap != null) {
					showInfo(bitmap, nowCheckUser);
				}
			}
		};

		/**
		 * onlyId is 0 because no local row exists, and signTime is the send time rather than
		 * dForCheck.
		 */
		protected void upNoCameraData(String cardNum) {
			ArrayList<AttendanceUpload> list = new ArrayList<AttendanceUpload>();
			AttendanceUpload tmp = new AttendanceUpload();
			tmp.onlyId = 0L;
			tmp.cardSignature = cardNum;
			tmp.photoPath = "4fc1f21e306da901a4d936be7c458a72";
			tmp.signTime = System.currentTimeMillis();
			list.add(tmp);

			String cardList = VOUtils.convertVO2String(list);

			upRecord(cardList);
		}
	}

	/**
	 * Runs on the readData timer thread: it waits 500 ms while the port has no stream, otherwise
	 * blocks in read until data arrives, then stops its loop.
	 */
	private TimerTask readtask = new TimerTask() {

		@SuppressLint("DefaultLocale")
		@Override
		public void run() {
			iscardnull = true;
			byte[] buffer = new byte[1024];
			while (iscardnull) {
				mInputStream = Constants.mSerialPort.getInputStream();
				if (mInputStream == null) {
					try {
						Thread.sleep(500);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				try {
					if (mInputStream.read(buffer) != -1) {
						iscardnull = false;
						// The whole 1024-byte buffer is turned into hex; hex characters 8 to 15
						// are the fifth to eighth bytes of the frame and become cardHex, which the
						// handler turns into the card number.
						String data = Constants.bytesToHexString(buffer).toUpperCase();
						cardHex = data.substring(8, 16);

						FileUtils.test_log(cardHex);

						handler.sendEmptyMessage(9);
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}

			}

		}
	};

	private class MySurfaceViewCallback implements SurfaceHolder.Callback {

		/**
		 * The camera is opened only when cameraPath exists. If opening fails, camera stays null
		 * and the following getParameters call throws into the catch below, leaving the preview
		 * off.
		 */
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			File camera_file = new File(cameraPath);
			if (!camera_file.exists()) {
				camera = null;

			} else {
				if (camera == null) {
					try {
						camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
					} catch (Exception e) {
						CrashReport.postCatchedException(e);
					}
				}

				try {
					Camera.Parameters param = camera.getParameters();
					// 640×480 matches the holder's fixed size; the orientation branches below
					// mirror the rotations applied in showInfo.
					param.setPictureSize(640, 480); // 设置照片大小

					param.setPictureFormat(ImageFormat.JPEG); // 设置照片格式
					param.set("jpeg-quality", 85); // 设置照片质量

					camera.setParameters(param);

					if (screenWidth == 768) {
						camera.setDisplayOrientation(270);
					} else {
						if (screenHeight == 1920) {
							camera.setDisplayOrientation(90);
						}
					}

					camera.setPreviewDisplay(StandByActivity.this.holder); // 通过SurfaceView显示取景画面

					camera.startPreview();
					previewRunning = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// The camera is released only if a preview was started, and camera is set to null so
			// the next surfaceCreated opens it again.
			if (camera != null && previewRunning) {
				camera.stopPreview();
				previewRunning = false;
				camera.release();
				camera = null;
			}
		}

	}

	// 轮播图页码指示点

	public void addNumLayout() {
		// Builds one 30×30 dot per banner URL with the first one selected. Without URLs a single
		// 40×40 selected dot is shown.
		mNumLayout.removeAllViews();

		if (sourceStrArray != null) {
			for (int i = 0; i < sourceStrArray.length; i++) {
				Button bt = new Button(StandByActivity.this);
				bt.setLayoutParams(new ViewGroup.LayoutParams(30, 30));
				if (i == 0) {
					bt.setBackgroundResource(R.drawable.home_page_dot_select);
				} else {
					bt.setBackgroundResource(R.drawable.icon_dot_normal);
				}
				mNumLayout.addView(bt);
			}

			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					// Positions are reduced modulo the URL count, so with three banners page 7
					// selects dot 7 % 3 = 1, the second dot.
					for (int i = 0; i < sourceStrArray.length; i++) {
						Button currentBt = (Button) mNumLayout
								.getChildAt(i % (sourceStrArray.length));
						currentBt.setBackgroundResource(R.drawable.home_page_dot_select);
						if (position % sourceStrArray.length != i % sourceStrArray.length) {
							currentBt.setBackgroundResource(R.drawable.icon_dot_normal);
						}
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		} else {
			mNumLayout.removeAllViews();
			for (int i = 0; i < 1; i++) {
				Button bt = new Button(StandByActivity.this);
				bt.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
				if (i == 0) {
					bt.setBackgroundResource(R.drawable.home_page_dot_select);
				} else {
					bt.setBackgroundResource(R.drawable.icon_dot_normal);
				}
				mNumLayout.addView(bt);

			}
		}
	}
}
