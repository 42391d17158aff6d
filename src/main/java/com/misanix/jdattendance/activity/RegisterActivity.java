/*
 * Shows a sign-in form that binds this attendance device to a school account and then logs the
 * device in. register() checks the network and the two fields, then posts the user name, the
 * Md5Encode.md5 value of the password and a machine signature to HttpURL.REGISTER. Only a SUCCESS
 * reply leads on to Login(), which posts the machine signature alone to HttpURL.LOGIN. A SUCCESS
 * reply to that stores the school details, opens StandByActivity, starts HeartBeatService and
 * closes this screen. The trimmed name and password are kept in fields between these steps,
 * because the login callback reads them after register() has returned.
 */
package com.misanix.jdattendance.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misanix.jdattendance.CheckWorkApplication;
import com.misanix.jdattendance.R;
import com.misanix.jdattendance.bean.RegisterRespond;
import com.misanix.jdattendance.location.HttpURL;
import com.misanix.jdattendance.location.StateCode;
import com.misanix.jdattendance.net.HttpConnectionUtil;
import com.misanix.jdattendance.service.HeartBeatService;
import com.misanix.jdattendance.util.DialogUtil;
import com.misanix.jdattendance.util.L;
import com.misanix.jdattendance.util.Md5Encode;
import com.misanix.jdattendance.util.NetUtil;
import com.misanix.jdattendance.util.SPUtils;
import com.misanix.jdattendance.util.SystemUtils;
import com.misanix.jdattendance.util.VOUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;

public class RegisterActivity extends BaseActivity implements
		View.OnClickListener,View.OnKeyListener {

	private EditText etSchoolName, etSchoolPwd;
	private TextView btRegister;
	private InputMethodManager imm;
	private CheckBox cb_remember;
	private RelativeLayout waringArea;
	private TextView version_name;
	/**
	 * Read from the "imei" preference, or from TelephonyManager on first use. It is sent as the
	 * machine signature whenever no MAC address is available.
	 */
	private String IMEI;
	private String versionName;
	

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		CheckWorkApplication.getInstance().pushActivity(this);
	
		MobclickAgent.onEvent(this, "onresume_register");
        setContentView(R.layout.activity_register);
        imm=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		//切换输入键盘显示状态
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

		//初始化登录界面
        initView();
		  
		//获取IMEI
		IMEI = SPUtils.get("imei", "defalt");
	    // "defalt" means nothing has been stored yet. Only then is the telephony service queried,
	    // and the result is persisted so later launches reuse it. If the lookup throws, IMEI keeps
	    // "defalt", and that value becomes the fallback signature.
	    if (("defalt").equals(IMEI))
	    {
		    try{
				 TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
				 IMEI = telephonyManager.getDeviceId();
				 SPUtils.set("imei", IMEI);
			}catch (Exception e){
				
			 }
	    }	

	    //获取软件版本号
	    getVersion();
    }

	//获取软件版本号
	private void getVersion() {
	
		  // This writes into version_name, which initView assigns, so onCreate must call initView
		  // before calling this method.
		  try {
				PackageManager manager = getPackageManager();
				PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
				versionName = info.versionName;
				System.out.println("versionName"+versionName);
				version_name.setText("版本号："+versionName);
	
	 	 } catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
	 	 }
	
		
	}

	//初始化登录界面
	private void initView() {

	    etSchoolName = findViewById(R.id.login_name);
        etSchoolPwd = findViewById(R.id.login_pwd);
        // The password field is filled only with what checkOnclick last saved, which is an empty
        // string if the box was unchecked at the last successful login.
        etSchoolName.setText(SPUtils.get("schoolName", ""));
		etSchoolPwd.setText(SPUtils.get("password", ""));
        
	  
		btRegister = findViewById(R.id.login_but);

		//显示当前版本号
		version_name= findViewById(R.id.version_name);
		
		//是否记住密码
		cb_remember= findViewById(R.id.cb_remember); 
		// The box starts checked on every launch, so a successful login saves the password unless
		// the user unchecks it first.
		cb_remember.setChecked(true);
		//警告区域
		waringArea= findViewById(R.id.waring_area);

		waringArea.setVisibility(View.INVISIBLE);
		
		btRegister.setOnClickListener(this);
		etSchoolName.setOnKeyListener(this);
		etSchoolPwd.setOnKeyListener(this);
		
	}

	//是否记住密码
	private void checkOnclick()
	{
	
		// This is called only from the Login success callback, so nothing is saved until the
		// server has answered. It stores the untrimmed field text, not the hashed value that was
		// sent.
		if(cb_remember.isChecked())
		{
			SPUtils.set("password", etSchoolPwd.getText().toString());
		}else
		{

			SPUtils.set("password", "");
		}
	}
	
	@Override
    protected void onResume() {
	   super.onResume();
	   MobclickAgent.onResume(this);

	}
	
	@Override
	protected void onPause() {
	   super.onPause();
	   MobclickAgent.onPause(this);
	
	}

	//按钮点击事件
	@Override
	public void onClick(View v) {
	  // Only login_but is given this listener in initView, so every other id falls through to the
	  // default branch.
	  switch (v.getId()) {
		  case R.id.login_but:
			  //注册登录
			  register();

			  break;

		  default:
			 break;
	  
	  }
	
	}

	//注册
	private void register() {

		    // The trimmed values are kept in fields so that Login's success callback can later
		    // save schoolName as the remembered user name.
		    schoolName = etSchoolName.getText().toString().trim();
		    schoolPwd = etSchoolPwd.getText().toString().trim();

            // The network check comes before field validation, so when the device is offline the
            // user sees the no-network screen even if the fields are empty.
            if(NetUtil.isNETConnected())
               {

		    	if (TextUtils.isEmpty(schoolName)) {
		    	    DialogUtil.Alert(RegisterActivity.this, "用户名不能为空");
		    	} else if (TextUtils
		    	    	.isEmpty(schoolPwd)) {
		    	    DialogUtil.Alert(RegisterActivity.this, "密码不能为空");
		    
		    	} 
		    	else
		    	{
		    		 RequestParams params = new RequestParams();
		    		 
		    		params.put("userName", schoolName);

					//md5加密
					String password = Md5Encode.md5(schoolPwd);

		        	params.put("password", password);	

			        //mac地址不空的时候
	                if ((SystemUtils.getIntance().getLocalMacAddressFromIp()!=null)) {
	        	          // The MAC address is preferred and IMEI is the fallback. Login() uses
	        	          // the same rule, so both requests identify the device in the same way.
	        	          params.put("machineSignature", SystemUtils.getIntance().getLocalMacAddressFromIp());     
		        	}else 
		        	{     	
		        		params.put("machineSignature", IMEI);
		        	}

			        //隐藏警告区域
		        	waringArea.setVisibility(View.INVISIBLE);
					//开始请求json数据
		    	    AsyncHttpClient httpClient = HttpConnectionUtil.getInstance()
		    	    		.getHttpclient(RegisterActivity.this);

					post(httpClient, params);

		    	}

		    	}else
		    	{
					// AlterDialogActivity receives who opened it, a state of 1, and the message
					// text. The same extras are used for the timeout errors below.
					Intent intent=new Intent(RegisterActivity.this,AlterDialogActivity.class);
					intent.putExtra("AlterFrom", "RegisterActivity");
					intent.putExtra("AlterState", 1);
					intent.putExtra("AlterInfo", "当前无网络");
					startActivity(intent);
		        }

	 }
	//考勤机上线登录
	protected void Login() {
		
	     // The login sends only the machine signature, so it depends on that signature matching
	     // the one the register request just used.
	     RequestParams params = new RequestParams();

	     if ((SystemUtils.getIntance().getLocalMacAddressFromIp()!=null)) {
	        	
	        	params.put("machineSignature", SystemUtils.getIntance().getLocalMacAddressFromIp());
	        	
	        	     
	        	}else 
	        	{
	
	           params.put("machineSignature", IMEI);
	        	}
	     
	     AsyncHttpClient httpClient = HttpConnectionUtil.getInstance()
	    		 .getHttpclient(RegisterActivity.this);

		httpClient.post(HttpURL.LOGIN, params, new AsyncHttpResponseHandler(){
			@Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
				  //将密码记录到本地
                  checkOnclick();//是否记住密码
		          
		        RegisterRespond respond = VOUtils.convertString2VO(new String(responseBody), RegisterRespond.class); 

	        	// If the body cannot be converted, respond is null, and the callback ends with
	        	// nothing shown to the user.
	        	if (respond != null) {
	        		
	        		
	        		switch (respond.state) {
					case StateCode.machine_NOT_bind:
						DialogUtil.Alert(RegisterActivity.this, "考勤机没有注册绑定过，需要登录以绑定学校");

						break;
					case StateCode.SUCCESS:
				        // Fields missing from the reply leave the previously stored preference
				        // values in place.
				        if (respond.schoolName!=null) {
				        	  SPUtils.set("kindergartenName", respond.schoolName);
						}
				        if (respond.district!=null) {
				        	   SPUtils.set("kindergartenLocation", respond.district);
						}
				        if (respond.imageServerUrl!=null) {
				        	   SPUtils.set("imageServerUrl", respond.imageServerUrl);
						}
			        	//保存用户名
				        SPUtils.set("schoolName", schoolName);
				        
					    // StandByActivity is started and the heartbeat launched before finish(),
					    // so this screen is not left on the back stack.
					    Intent intent = new Intent(RegisterActivity.this,StandByActivity.class);
			            startActivity(intent);
			            
			            startHeartBeat();

			            finish();
					     
						break;

					default:
	   		             DialogUtil.Alert(RegisterActivity.this, "未知错误");
						break;
					}
  
	        	}
            }		
			@Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		           
				// Any login failure clears the stored login-success flag before an error is shown.
				SPUtils.set("isloginsuccess", false);
				// Only SocketTimeoutException is reported as a server timeout, and only
				// ConnectTimeoutException as a local network problem. Every other error gets the
				// generic unknown-error alert.
				if (error instanceof SocketTimeoutException) {
					Intent intent=new Intent(RegisterActivity.this,AlterDialogActivity.class);
					intent.putExtra("AlterFrom", "RegisterActivity");
					intent.putExtra("AlterState", 1);
					intent.putExtra("AlterInfo", "服务器连接超时");
					startActivity(intent);

				}else if(error instanceof ConnectTimeoutException){

					Intent intent=new Intent(RegisterActivity.this,AlterDialogActivity.class);
					intent.putExtra("AlterState", 1);
					intent.putExtra("AlterInfo", "本地网络连接有问题");
					intent.putExtra("AlterFrom", "RegisterActivity");
					startActivity(intent);

				} else {
					DialogUtil.Alert(RegisterActivity.this, "未知错误");
				}

	        
	        }
		});
	
	}

	//开启心跳服务
	protected void startHeartBeat() {

		Intent service = new Intent(RegisterActivity.this,
				HeartBeatService.class);
		startService(service);

	}

	//网络请求数据，注册请求
	@SuppressWarnings("deprecation")
	private void post(AsyncHttpClient httpClient,RequestParams params) {
		httpClient.post(HttpURL.REGISTER, params, new AsyncHttpResponseHandler(){
			    @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			       // A null or empty body is ignored silently, so the user gets no feedback in
			       // that case.
			       if(responseBody!=null && !"".equals(new String(responseBody))){
				     L.i("HttpURL.REGISTER onSuccess get :" + new String(responseBody));
				    //gson变Bean
		        	RegisterRespond respond = VOUtils.convertString2VO(new String(responseBody),RegisterRespond.class);
					if (respond!=null) {
						// The state is copied into the status field so that the Runnable below can
						// read it. Each parsed reply overwrites it.
						status=respond.state;

						RegisterActivity.this.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// Only SUCCESS chains on to Login(). Every other state ends the
								// flow with an alert, for example "密码错误" for PESSWORD_ERROR.
								switch (status) {
								
							case StateCode.SUCCESS:
								waringArea.setVisibility(View.INVISIBLE);
								Login();
								break;

							case StateCode.USER_NOT_EXIST:
								DialogUtil.Alert(RegisterActivity.this, "用户不存在");
								break;

							case StateCode.PESSWORD_ERROR:
								DialogUtil.Alert(RegisterActivity.this, "密码错误");
								break;
							case StateCode.machine_is_bind_school:
								DialogUtil.Alert(RegisterActivity.this, "考勤机已经绑定过学校");
								break;
							default:
								DialogUtil.Alert(RegisterActivity.this, "未知错误");
								break;
							}
								
							}
						});
						
					}
			         }
                 }
			
			   @Override
               public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		           
				   if (error instanceof SocketTimeoutException) {

					Intent intent = new Intent(RegisterActivity.this, AlterDialogActivity.class);
					intent.putExtra("AlterFrom", "RegisterActivity");
					intent.putExtra("AlterState", 1);
					intent.putExtra("AlterInfo", "服务器连接超时");
					startActivity(intent);

				}else if(error instanceof ConnectTimeoutException){

					Intent intent=new Intent(RegisterActivity.this,AlterDialogActivity.class);
					intent.putExtra("AlterState", 1);
					intent.putExtra("AlterInfo", "本地网络连接有问题");
					intent.putExtra("AlterFrom", "RegisterActivity");
					startActivity(intent);

				} else {
					DialogUtil.Alert(RegisterActivity.this, "未知错误");
				}
	        
	        }
		});
	}
   /**
    * Holds the state of the last parsed register reply. It starts at 0 until a reply arrives.
    */
   int  status=0;
	//注册请求
	private String schoolName;
	private String schoolPwd;

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// The check is limited to ACTION_DOWN so that the matching key-up does not trigger a
		// second register() call. Enter in the password field submits the form.
		if (keyCode == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (v.getId()) {

				case R.id.login_name:
					etSchoolPwd.setFocusable(true);
					break;
				case R.id.login_pwd:
					//注册
					register();
					break;
			}
	    }
	
		// Returning false lets the key event continue to the view's default handling.
		return false;
	}

	

}
