/*
 * Runs at startup to decide whether this device opens the standby screen or the registration
 * screen. After reading or caching the IMEI, it posts an update check. A newer forced version
 * starts an APK download, and any other outcome moves on to enterProgrom(). That method logs in by
 * machine signature and sends a message to the handler. The handler opens StandByActivity and
 * starts HeartBeatService for success, for other states and for failures, and opens
 * RegisterActivity only when the server reports the machine as not bound.
 */
package com.misanix.jdattendance.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.widget.Toast;

import com.misanix.jdattendance.CheckWorkApplication;
import com.misanix.jdattendance.R;
import com.misanix.jdattendance.bean.DownLoadBean;
import com.misanix.jdattendance.bean.RegisterRespond;
import com.misanix.jdattendance.location.HttpURL;
import com.misanix.jdattendance.location.StateCode;
import com.misanix.jdattendance.net.HttpConnectionUtil;
import com.misanix.jdattendance.service.HeartBeatService;
import com.misanix.jdattendance.util.DialogUtil;
import com.misanix.jdattendance.util.DownloadAPK;
import com.misanix.jdattendance.util.SPUtils;
import com.misanix.jdattendance.util.SystemUtils;
import com.misanix.jdattendance.util.VOUtils;
import com.iflytek.cloud.SpeechUtility;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * 启动界面：检查更新后进入待机界面或注册界面
 */
@SuppressLint("HandlerLeak")
public class SplashActivity extends BaseActivity {

	//等待界面消息
	private final  int STANDBY=300;
	//注册界面消息
	private final  int REGISTER=400;
	//进入程序消息
	private final  int DELAY=500;

	/**
	 * This is the activity itself, used by the network callbacks for dialogs and version lookups.
	 */
	private Context mContext;

	private String IMEI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
						
			super.onCreate(savedInstanceState);
			//语音助手初始化
			SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APP_ID");

			//加入管理初始活动
			CheckWorkApplication.getInstance().pushActivity(this);
			setContentView(R.layout.activity_splash);
			mContext=this;
			//数据统计
			MobclickAgent.setScenarioType(mContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
		  //获取IMEI
			IMEI= SPUtils.get("imei", "defalt");
			 // The same sentinel rule as in RegisterActivity applies. If the telephony lookup
			 // throws, IMEI stays "defalt" and startup continues.
			 if  (("defalt").equals(IMEI)){
		       try{
		             TelephonyManager  telephonyManager=(TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		             IMEI=telephonyManager.getDeviceId();
		             SPUtils.set("imei", IMEI);
		          }catch (Exception e){}
			}
		// IMEI is null only when getDeviceId returned null. In that case no update check or login
		// happens, and the splash screen stays up showing the toast.
		if (IMEI!=null){
	
			//检查更新
		      CheckUpdate();
	
		}
		else 
		{
			//显示message
		    Toast toast= Toast.makeText(SplashActivity.this, "获取不到设备IMEI号", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		    
		}			
		

	}

	/**
	 * 检查更新
	 */
    private void CheckUpdate() {
		
		    RequestParams params = new RequestParams();
			// The update check identifies the app by a fixed name and type value.
			params.put("name", "NORMAL_JD");
		    params.put("type", 3);

	    	AsyncHttpClient httpClient = HttpConnectionUtil.getInstance().getHttpclient(this);
		    //开始请求Json数据
		    httpClient.post(HttpURL.CHECK_UPDATE, params, new AsyncHttpResponseHandler(){
		    	 // A failed update check does not block startup. It goes straight on to the login
		    	 // step.
		    	 @Override
	        	 public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	        		  //进入程序
		              enterProgrom();
	        	 }
	        	 @Override
                 public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

		        	//gson json gson变Bean
		        	DownLoadBean downLoadBean = VOUtils.convertString2VO(responseBody == null ? null : new String(responseBody), DownLoadBean.class);
		        	if (downLoadBean!=null) {
		        		        switch (downLoadBean.state){
		        		
		                        case StateCode.SUCCESS:	
		                        	//当前软件版本号
		                        	int versionCode=DownloadAPK.getVersionName(mContext);              

		                    		// Both the server version and the download path must be
		                    		// present before any comparison is made.
		                    		if ((downLoadBean.versionCode!=null)&&((downLoadBean.appPath)!=null))
		                    		{
		                    			//取得版本号比当前高且强制更新
		                    			int httpCode=Integer.parseInt(downLoadBean.versionCode);
		                    			// Example: a server value of "12" against an installed 10,
		                    			// with force 1, starts the download. The same values with
		                    			// force 0 continue to login, and a server value of "0" is
		                    			// never treated as newer.
		                    			if (httpCode!=0&&(httpCode>versionCode)&& (downLoadBean.force==1))
		                    			{
		                    					DialogUtil.Alert(mContext, "正在下载新版安装包，安装完成后需要重启考勤设备！！！");
		                    					
		                    					try {
		                    							// If the download call throws, startup falls back to
		                    							// the login step. Otherwise the splash screen stays
		                    							// while the download proceeds.
		                    							DownloadAPK.downLoadApk(mContext, downLoadBean.appPath);
		                    				 	} catch (Exception e) {  
		                    					        e.printStackTrace();  
		                    					        enterProgrom();
		                    					    }  
		                      			}
		                    			else{
		                    				//直接进入程序
		                    				enterProgrom();		                    				
		                    			}
		                    			
		                    	    }			   
		                    		else{
		                        		//直接进入程序
			                    		  enterProgrom();
		                    		}

			                    	break;
		                        default:
		                        	//直接进入程序
		                        	enterProgrom();
		                        	break;
		                    		
		        		}
		        	} else {
		        		enterProgrom();
		        	}
	        	}
	    	});
	
		
	}
    
    /**
	 * 进入程序
	 */
	
	private void enterProgrom() {
			
			RequestParams params = new RequestParams();
			
	        // The MAC address is preferred over the IMEI, the same rule RegisterActivity uses for
	        // its login.
	        if ((SystemUtils.getIntance().getLocalMacAddressFromIp()!=null)) {
	        	
	        	   params.put("machineSignature", SystemUtils.getIntance().getLocalMacAddressFromIp());
	        	     
	        	}else {
	        	
                      params.put("machineSignature", IMEI);
	        	}
	    	    AsyncHttpClient httpClient = HttpConnectionUtil.getInstance().getHttpclient(this);

	    	    //登录
	    	    httpClient.post(HttpURL.LOGIN, params, new AsyncHttpResponseHandler(){
	    	    	
	    			     @Override
                         public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	    				        // A login failure still leads to the standby screen, not to
	    				        // registration.
	    				        handler.sendEmptyMessage(STANDBY);
	   	    	         }

	    			     @Override
                         public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        	
	    				      //得到gson数据的bean
	    		        	  RegisterRespond respond = VOUtils.convertString2VO(new String(responseBody), RegisterRespond.class);
	    		        	  if (respond!=null) {
	    			        		
	    			        		// Only machine_NOT_bind routes to RegisterActivity. SUCCESS,
	    			        		// every other state and an unparseable reply all send STANDBY.
	    			        		switch (respond.state) {
	    			        		
	    							case StateCode.SUCCESS:
	    								
	    								if (respond.schoolName!=null) {
	    						        	  SPUtils.set("kindergartenName", respond.schoolName);
	    								}
	    						        
	    							    if (respond.district!=null) {
	    			
	    						        	   SPUtils.set("kindergartenLocation", respond.district);
	    						        
	    									}
	    						        if (respond.imageServerUrl!=null) {
	    							        	   SPUtils.set("imageServerUrl", respond.imageServerUrl);
	    								}
	    					           //进入待机界面     
	                                  handler.sendEmptyMessage(STANDBY);
	    					           break;
	    							case StateCode.machine_NOT_bind:	                        			
	    								//进入注册界面
	    								handler.sendEmptyMessage(REGISTER);

	    								break;
	    							default:
	    								handler.sendEmptyMessage(STANDBY);
	    								break;
	    							}
	    			        	} else {
	    			        		handler.sendEmptyMessage(STANDBY);
	    			        	}
	   	    	        }
	    	    	});
	        	      
	}
		
	//消息处理
    private Handler handler = new Handler() {
	    	          // The Handler is created while the activity is being constructed, so it
	    	          // binds to that thread's looper. That puts the screen changes triggered from
	    	          // the network callbacks on that thread.
	    	          @Override
	    	          public void handleMessage(Message msg) {
	    	      	    switch (msg.what) {     
	    		          case STANDBY:
	                         //待机界面 
		    	
		    	             startActivity(new Intent(SplashActivity.this,StandByActivity.class));
		    	             //开始心跳服务
		    	             startHeartBeat();
		    	             // finish() removes the splash screen so that Back does not return to
		    	             // it.
		    	             finish();
		    	             break;
		          case REGISTER:
		                     //注册界面
	    	            	 startActivity(new Intent(SplashActivity.this,RegisterActivity.class));

	    	                 finish();
		    	             break;
		          
		          case DELAY:
	    			         
			    	
			    	enterProgrom();

	    	    	break;
                default:
                  break;
												
		    	}
    	}
};

    /**
	 * 打开心跳服务
	 */
   protected void startHeartBeat() {
			
			// Starts HeartBeatService, which runs only after the routing has chosen the standby
			// screen.
			Intent service = new Intent(SplashActivity.this, HeartBeatService.class);
			startService(service);
	
  }


}
