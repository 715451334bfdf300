/*
 * Bridges the host layer's TaldaLiaSDK calls to LeLanSDK, and routes LeLanSDK's callbacks back
 * into TaldaLiaSDK and the tracking reporters. Setup runs in two stages: initSDK stores the
 * parameters, registers lifecycle and event listeners, then starts the privacy-agreement check.
 * Only when event 991005 arrives does postInit build the ILeLanSDKListener, call LeLanSDK's init
 * and set leLanSdkInited. Login is the only entry point that checks that flag. The singleton holds
 * the state these paths share: screen settings, the channel dealer and version strings, the
 * listener, and the privacy flag that event 991004 sets.
 */
package com.taldalia.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.taldalia.game.IntegratedataSDK;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.AdParameter;
import com.taldalia.game.bean.LeLanPayParams;
import com.taldalia.game.listener.GetAgeListener;
import com.taldalia.game.listener.ILeLanSDKListener;
import com.taldalia.game.listener.RealNameListener;
import com.taldalia.sdk.extension.plugin.TaldaLiaExtraPlugin;
import com.taldalia.sdk.extension.plugin.activity.PrivacyActivity;
import com.taldalia.sdk.extension.plugin.utils.MidUtils;
import com.taldalia.sdk.log.LogUtils;
import com.taldalia.sdk.log.LogcatUtils;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.log.TrackLog;
import com.taldalia.sdk.plugin.TaldaLiaExtraADUser;
import com.taldalia.sdk.plugin.TaldaLiaPush;
import com.taldalia.sdk.verify.UToken;
import com.sy.base.tracking.TrackingEvent;
import com.taldalia.game.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LeLanSDKTransfer {

	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built object to
	 * other threads.
	 */
	private static volatile LeLanSDKTransfer instance;

	public static String TAG = "TaldaLiaSDK";

	/**
	 * Built in postInit, so it stays null until event 991005 has been handled; exit passes
	 * whatever value it holds at that moment.
	 */
	private ILeLanSDKListener leLanSDKListener;

	/**
	 * Becomes true at the end of postInit; login does nothing but log until then.
	 */
	public boolean leLanSdkInited;
	/**
	 * parseSDKParams resets this to 1001 and switches it to 1002 only when SCREEN_ORIENTATION
	 * equals "LANDSCAPE"; postInit uses it only while isSetScreen is false.
	 */
	public int screenType;//横竖屏 1001或1002
	/**
	 * When true, postInit passes autoSwitchScreenType to initData instead of screenType, so a
	 * caller must set both fields before postInit runs for them to take effect.
	 */
	public boolean isSetScreen = false;
	public int autoSwitchScreenType = 1001;
	/**
	 * Filled in by postInit from channel info, with null turned into ""; login reuses both values
	 * in its tracking call.
	 */
	private String channelDealer = "";
	private String channelVerName = "";

	/**
	 * Set only by event 991004 and never cleared; onStart reads it to choose the focus value it
	 * dispatches.
	 */
	private boolean privacyAgreed;      //是否已同意隐私协议

	private LeLanSDKTransfer() {

	}

	/**
	 * The second null check inside the lock stops two threads that both passed the first check
	 * from creating two instances.
	 */
	public static LeLanSDKTransfer getInstance() {
		if (instance == null) {
			synchronized (LeLanSDKTransfer.class) {
				if (instance == null) {
					instance = new LeLanSDKTransfer();
				}
			}
		}
		return instance;
	}

	/**
	 * Kept from an earlier call when initSDK receives null; parseSDKParams reads it without a null
	 * check, so the first call must pass a non-null value.
	 */
	private SDKParams sdkParams;

	private boolean showAgreement;

	/**
	 * A null argument reuses the stored parameters, and the orientation is parsed again before the
	 * listeners are registered.
	 */
	public void initSDK(SDKParams sdkParams) {
		if (null != sdkParams) {
			this.sdkParams = sdkParams;
		}
		parseSDKParams();
		initSDK();
	}

	private void parseSDKParams() {
		screenType = 1001;//初始化默认即为竖屏
		// Example: a value of "LANDSCAPE" gives 1002; null, "PORTRAIT" or any other string leaves
		// the default 1001.
		String screen = sdkParams.getString("SCREEN_ORIENTATION");
		if (screen != null && screen.equals("LANDSCAPE")) {
			screenType = 1002;
		}
		showAgreement = true;//初始化显示隐私协议
	}

	/*
	用于第一次初始化SDK
	 */
	private void initSDK() {
		Log.d(TAG, "initSDK...");
		// Lifecycle hooks that TaldaLiaSDK calls; most of them only log, and the ones that act
		// forward to LeLanSDK or change the activity's focus.
		ActivityCallback activityCallback = new ActivityCallbackAdapter() {
			@Override
			public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
				// Forwards only when both arrays are non-null, and sends the result to both
				// LeLanSDK and LogUtils.
				if(permissions != null && grantResults != null){
					Log.d(TAG, "onRequestPermissionsResult: requestCode = "+requestCode);
					LeLanSDK.getInstance().onRequestPermissionsResult(requestCode,permissions, grantResults);
					LogUtils.getInstance().onRequestPermissionsResult(TaldaLiaSDK.getInstance().getContext(),requestCode, permissions, grantResults);
				}
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				Log.d(TAG, "onActivityResult, requestCode=" + requestCode + ", resultCode=" + resultCode);
				LeLanSDK.getInstance().onActivityResult(requestCode, resultCode, data);
                // After LeLanSDK has handled the result, the host activity is told it has focus
                // again.
                TaldaLiaSDK.getInstance().getContext().onWindowFocusChanged(true);
			}


			@Override
			public void onNewIntent(Intent intent) {
				Log.d(TAG, "onNewIntent....");
			}

			@Override
			public void onCreate() {
				Log.d(TAG, "onCreate...");

			}

			@Override
			public void onStart() {
				TaldaLiaLog.d("onStart...");
				// Until the privacy agreement is accepted, each start reports lost focus to the
				// host activity; after that it reports focus.
				if(privacyAgreed){
					TaldaLiaSDK.getInstance().getContext().onWindowFocusChanged(true);
				} else {
					TaldaLiaSDK.getInstance().getContext().onWindowFocusChanged(false);
				}
			}

			@Override
			public void onResume() {
				Log.d(TAG, "onResume:...");

			}

			@Override
			public void onPause() {
				Log.d(TAG, "onPause...");
			}

			@Override
			public void onRestart() {
				Log.d(TAG, "onRestart...");
			}

			@Override
			public void onStop() {
				Log.d(TAG, "onStop...");
			}

			@Override
			public void onDestroy() {
				Log.d(TAG, "onDestroy...");
				// LeLanSDK is shut down before the next line ends the process, because nothing
				// after System.exit runs.
				LeLanSDK.getInstance().onDestroy();
				System.exit(0);
			}

			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
				Log.d(TAG, "onWindowFocusChanged..." + hasFocus);
			}
		};
		// Registration must come before the agreement check below so lifecycle events are handled
		// from the start.
		TaldaLiaSDK.getInstance().setActivityCallback(activityCallback);

		IEventListener eventListener = new IEventListener() {
			@Override
			public void onEvent(Context context, int eventCode, boolean result, String
					message, Object extenal) {
				// Only 991005, which runs postInit, and 991004, which sets privacyAgreed, change
				// state; the other listed codes only log, and unlisted codes are ignored.
				switch (eventCode) {
					case 991005:
						try {
							EventHandler.getInstance().makeCallLog("Lelan.postInit");
							// Any exception from postInit is caught and logged here, so the event
							// dispatcher never sees it; leLanSdkInited then stays false if the
							// failure came before the end of postInit.
							postInit();
						} catch (Exception e) {
							Log.d(TAG, "onEvent: EventHandler onEvent error "+e.toString());
						}
						break;
					case 991001:
						try {
							Log.d(TAG, "onEvent: 融合登录成功......");
						} catch (Exception e) {
							Log.d(TAG, "onEvent: EventHandler onEvent error "+e.toString());
						}
						break;
					case 991007:
						try {
							Log.d(TAG, "onEvent: 弹出隐私协议......");
						} catch (Exception e) {
							Log.d(TAG, "onEvent: EventHandler onEvent error "+e.toString());
						}
						break;
					case 991004:
						try {
							EventHandler.getInstance().makeCallLog("Lelan.privacyAgreed");
							// Read later by onStart; nothing in this class resets it.
							privacyAgreed = true;
							Log.d(TAG, "onEvent: 同意协议");
						} catch (Exception e) {
							Log.d(TAG, "onEvent: EventHandler onEvent error "+e.toString());
						}
						break;
					case 991008:
						try {
							Log.d(TAG, "onEvent: 二次确认不同意隐私协议.......");
							//已二次确认不同意
						} catch (Exception e) {
							Log.d(TAG, "onEvent: EventHandler onEvent error "+e.toString());
						}
						break;

				}
			}
		};
		// Registered under the "Lelan" key before checkAndShowAgreement, so any event that call
		// raises right away is already heard.
		EventHandler.getInstance().addListener(eventListener, "Lelan");

		// Starts the agreement flow; the channel SDK is initialised later, only when event 991005
		// comes back through the listener above.
		PrivacyActivity.checkAndShowAgreement();
	}

	/*
	 * 创建回调并初始化LeLanSDK
	 */
	private void postInit() {
		//初始化完要做的事情
		Log.e(TAG, "postInit...");
		// Callbacks from LeLanSDK; each one that acts turns the channel data into JSON or calls
		// TaldaLiaSDK, and several also report tracking events.
		leLanSDKListener = new ILeLanSDKListener() {
			@Override
			public void onSwitchLoginSuccess(int i, String s, String s1, String s2) {
				Log.i("taldalia:escalation:switchaccount:success", "切换账号成功！");
			}

			@Override
			public void exit(int code, String msg) {
			}

			@Override
			public void onSwitch() {
				Log.e(TAG, "切换账号");
				//切换账号时上传事件
				TrackingEvent.channelSwitchCallback(1, "", System.currentTimeMillis());
				// The host layer is told about the switch after the tracking event has been sent.
				TaldaLiaSDK.getInstance().onSwitchAccount();
			}

			@Override
			public void onPaySuccess(String orderId, int price, String productId, String productName) {
				Log.d("LelanS", "支付成功！");
				TrackLog.track("pay_sdk_success", "onPaySuccess: " + "orderId=" + orderId + " price=" + price + " productId=" + productId + " productName=" + productName);
				// A JSONException only prints a stack trace, so a partly filled object is still
				// reported on the next line.
				JSONObject payData = new JSONObject();
				try {
					payData.put("orderId", orderId);
					payData.put("price", price);
					payData.put("productId", productId);
					payData.put("productName", productName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				TaldaLiaSDK.getInstance().adPayDataReoprt(payData.toString());
				//支付成功时上传事件
				TrackingEvent.channelPayCallback(1, "", System.currentTimeMillis());
			}

			@Override
			public void onRegisterSuccess(int statusCode, String response, String extendCallback) {
				Log.i("taldalia:escalation:sdkregister:success", "sdk注册成功！");
				TrackLog.track("login_sdk_register", "code=" + statusCode + "type=" + response + "uid=" + extendCallback);
				// The report call sits inside the try, so a JSON error skips the register report
				// entirely, unlike the pay path.
				JSONObject regData = new JSONObject();
				try {
					regData.put("code", statusCode);
					regData.put("type", response);
					regData.put("uid", extendCallback);
					TaldaLiaSDK.getInstance().adRegisterDataReport(regData.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onRealNameSuccess(int code, String msg, int isAdult) {
				Log.i("taldalia:escalation:sdkrealname:success", "实名认证成功！");
				// isAdult is passed through unchanged.
				TaldaLiaSDK.getInstance().onRealNameResult(isAdult);
			}

			@Override
			public void onBindPhoneSuccess(int code, String msg) {

			}

			@Override
			public void onLoginSuccess(int code, String account, String ts, String token, String name, String exInfo) {
				Log.i("taldalia:escalation:sdklogin:success", "sdk登录成功！");
				// The token is stored under the key "tick", and exInfo under "extension";
				// onLoginResult receives this JSON as a string.
				JSONObject loginData = new JSONObject();
				try {
					loginData.put("account", account);
					loginData.put("ts", ts);
					loginData.put("tick", token);
					loginData.put("account_name", name);
					loginData.put("extension", exInfo);

					// 投放激活需求取TAG
					try {
						// exInfo is parsed in its own try block, so malformed JSON only skips
						// saving the tag and the login result is still delivered.
						if (!TextUtils.isEmpty(exInfo)) {
							JSONObject activationJson = new JSONObject(exInfo);
							String activationTag = activationJson.optString("activation_test_tag_name");
							// optString saves "" when the key is missing; getActivationTag reads
							// back the same preference key.
							SharedPreferencesUtils.setParam(TaldaLiaSDK.getInstance().getContext(), "activation_test_tag_name", activationTag);
							Log.d(TAG, "onLoginSuccess: activation_json " + activationTag);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					//拓展原来的登录事件
					TrackingEvent.channelLoginCallback(1, loginData.toString(), 0, System.currentTimeMillis());

					/**
					 * 将返回的参数给到onLoginResult处理
					 */
					TaldaLiaSDK.getInstance().onLoginResult(loginData.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				Log.d(TAG, "onLoginSuccess: lelan init success, do ininAdDSK()...");
			}

			@Override
			public void onInitSuccess(int code, String msg) {
				Log.d(TAG, "onInitSuccess: init success。。。");
				//初始化成功事件
				TrackingEvent.channelInitCallback(1, "", 0, System.currentTimeMillis());
				// Code 1 means success here; the failure branch in onResult below reports code 5
				// instead.
				TaldaLiaSDK.getInstance().onResult(1, "init success");
				//初始化成功，开始推送
				TaldaLiaPush.getInstance().startPush();
				//上传包信息和登录参数
				LogcatUtils.getPackageInfo(TaldaLiaSDK.getInstance().getContext(), sdkParams);
				// Package info and login parameters are uploaded only after a successful channel
				// init.
				LogcatUtils.getLoginParam(TaldaLiaSDK.getInstance().getContext());
			}

			@Override
			public void onLogout(int i, String s) {

			}

			@Override
			public void onResult(int code, String msg) {
				Log.i("taldalia:escalation", "sdk回调！");
				// Only code 2 is handled, and it is forwarded to TaldaLiaSDK as result 5. All other
				// codes are ignored.
				if (code == 2) { //初始化失败
					// The error code and message go into the tracking payload; a put failure is
					// ignored and leaves the object partly filled.
					JSONObject custData = new JSONObject();
					try {
						custData.put("channel_error_code", code);
						custData.put("msg", msg);
					} catch (Exception e) {

					}
					TrackingEvent.channelInitCallback(0, custData.toString(), 0, System.currentTimeMillis());
					TaldaLiaSDK.getInstance().onResult(5, msg);//原来的初始化失败方法
				}
			}
		};

		// 2002 测试环境，2001 正式环境
		int serverType;
		// The environment flag is read each time postInit runs, so it must be settled before event
		// 991005.
		if (MidUtils.getInstance().isDevEnv()) {
			serverType = 2002;
		} else {
			serverType = 2001;
		}
		Log.d(TAG, "serverType: " + serverType);

		Log.d(TAG, "isSetScreen: "+isSetScreen);
		Log.d(TAG, "autoSwitchScreenType: "+autoSwitchScreenType);

		//上传初始化信息
		channelDealer = TaldaLiaSDK.getInstance().getChannelInfo().getString("TALDALIA_CHANNEL_DEALER");
		// null becomes "", so the tracking calls here and in login never receive null.
		channelDealer = channelDealer != null ? channelDealer : "";
		channelVerName = TaldaLiaSDK.getInstance().getChannelInfo().getString("CHANNEL_SDK_VERSION_NAME");
		channelVerName = channelVerName != null ? channelVerName : "";
		TrackingEvent.channelInitInvoke(channelDealer, channelVerName, System.currentTimeMillis());

		// Application-level init runs before initData, which takes the activity context and the
		// listener.
		LeLanSDK.getInstance().lelanApplicationInit(TaldaLiaSDK.getInstance().getApplication());
		// Example: with isSetScreen false and SCREEN_ORIENTATION "LANDSCAPE", initData receives
		// 1002; with isSetScreen true it receives autoSwitchScreenType, which defaults to 1001.
		if (isSetScreen) {//如果有主动调用修改横竖屏
			LeLanSDK.getInstance().initData(TaldaLiaSDK.getInstance().getContext(), serverType,
					autoSwitchScreenType, leLanSDKListener);
		} else {
			LeLanSDK.getInstance().initData(TaldaLiaSDK.getInstance().getContext(), serverType,
					screenType,leLanSDKListener);
		}
		// Set as soon as initData returns, whatever its async result; a later init failure
		// reported through onResult does not clear it.
		leLanSdkInited = true;

		//输出启动时间
		TaldaLiaExtraPlugin.reportAppStart();
	}


	/*
	登录
	 */
	public void login() {
		TrackLog.track("login_invoke", "");
		// Without a completed postInit the call only logs and returns, so the game gets no login
		// callback.
		if (leLanSdkInited) {
			TrackingEvent.channelLoginInvoke(channelDealer, channelVerName, 0);
			LeLanSDK.getInstance().login(TaldaLiaSDK.getInstance().getContext());
		} else {
			Log.d(TAG, "login: 请先初始化SDK");
		}
	}

	/*
	切换账号
	 */
	public void switchLgoin() {
		Log.d(TAG, "switchLgoin: eLanSDKTransfer.switchLgoin()");
		// The switch request goes to LeLanSDK first; the result comes back through the listener's
		// onSwitch.
		LeLanSDK.getInstance().onSwitch(TaldaLiaSDK.getInstance().getContext());
		
		//游戏切换账号时上传事件
		IntegratedataSDK.getInstance().gameBack();
	}

	/*
	注销
	 */
	public void logout() {
		Log.d(TAG, "logout...");
		// Logout and exit take the same path into LeLanSDK.exit.
		exit();
	}

	/*
	纯退出
	 */
	public void exit() {
		Log.d(TAG, "exit...");
		try {
			// leLanSDKListener is null when postInit has not run; any exception thrown by the exit
			// call is swallowed.
			LeLanSDK.getInstance().exit(TaldaLiaSDK.getInstance().getContext(), leLanSDKListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void pay(PayParams payParams) {
        Log.i("taldalia:escalation:order:success", "下单成功！");
		TrackLog.track("pay_invoke", "");
		// 下单支付
		LeLanPayParams param = new LeLanPayParams();
		// Each field is copied one to one from the game's order into the channel SDK's parameter
		// object.
		param.setProductId(payParams.getProductId());
		param.setProductName(payParams.getProductName());
		param.setProductDesc(payParams.getProductDesc());
		param.setPrice(payParams.getPrice());
		param.setRatio(payParams.getRatio());
		param.setBuyNum(payParams.getBuyNum());
		param.setCoinNum(payParams.getCoinNum());
		param.setServerId(payParams.getServerId());
		param.setServerName(payParams.getServerName());
		param.setRoleId(payParams.getRoleId());
		param.setRoleName(payParams.getRoleName());
		param.setRoleLevel(payParams.getRoleLevel());
		param.setPayNotifyUrl(payParams.getExtension());
		// The numeric VIP level is turned into a String because the setter takes text.
		param.setVip(String.valueOf(payParams.getVip()));
		param.setOrderID(payParams.getOrderID());
		param.setExtension(payParams.getOrderID());
		param.setChannelPaySign(payParams.getChannelPaySign());
		param.setCurrency(payParams.getCurrency());
		try {
			// A separate report under code 20002 carries the role context of this order; a failure
			// there is caught, so payment still goes ahead.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("eventType", "sdkPay");//事件类型
			jsonObject.put("serverID", payParams.getServerId());//服务器 ID
			jsonObject.put("serverName", payParams.getServerName());//服务器名称
			jsonObject.put("roleID", payParams.getRoleId());//角色 ID
			jsonObject.put("roleName", payParams.getRoleName());//角色名字
			jsonObject.put("roleLevel", payParams.getRoleLevel());//角色等级
			jsonObject.put("vip", payParams.getVip());//角色VIP等级
			jsonObject.put("currency", payParams.getCurrency());//货币单位
			jsonObject.put("extData", payParams.getExtData());//扩展字段
			TaldaLiaExtraADUser.getInstance().extendedFunctionInterface(20002, jsonObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 广告充值上报
		if (MidUtils.getInstance().isAdPayReport()){
			// When ad pay reporting is on, {"ad_upload":"1"} is attached as the ad extension;
			// otherwise that field stays unset.
			JSONObject jsonObject1 = new JSONObject();
			try {
				jsonObject1.put("ad_upload", "1");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			param.setAdEctension(jsonObject1.toString());
		}

		Log.d("LeLanPayTest", "OrderID= " + payParams.getOrderID() + "sign=" + payParams.getChannelPaySign());

		// The order goes to the channel SDK last, after both reports; the outcome comes back
		// through onPaySuccess.
		LeLanSDK.getInstance().pay(TaldaLiaSDK.getInstance().getContext(), param);
	}


	/*
	 * 	上报游戏账号信息给SDK
	 * 	参考 UserExtraData 中的内容自行修改
	 *
	 * */
	@Deprecated
	public void submitGameData(UserExtraData data){
		// Only logs the token and role fields and a label for the data type; the params map built
		// below is not passed on.
		TaldaLiaLog.d("submitGameData=" + data.getDataType());

		TaldaLiaLog.d("getUID = " + TaldaLiaSDK.getInstance().getUToken().getUID());
		TaldaLiaLog.d("getUsername = " + TaldaLiaSDK.getInstance().getUToken().getUsername());
		TaldaLiaLog.d("getSdkUsername = " + TaldaLiaSDK.getInstance().getUToken().getSdkUsername());

		TaldaLiaLog.d("getPartyMasterID = " + data.getPartyMasterID());
		TaldaLiaLog.d("getRoleID = " + data.getRoleID());
		TaldaLiaLog.d("getRoleName = " + data.getRoleName());
		TaldaLiaLog.d("getPower = " + data.getPower());
		TaldaLiaLog.d("getRoleCreateTime = " + data.getRoleCreateTime());
		TaldaLiaLog.d("getServerID = " + data.getServerID());
		TaldaLiaLog.d("getServerName = " + data.getServerName());

		Map<String, String> params = new HashMap<String, String>();
		params.put("account_id", TaldaLiaSDK.getInstance().getUToken().getUID());
		params.put("account_name", TaldaLiaSDK.getInstance().getUToken().getSdkUsername());
		params.put("role_id", data.getRoleID());
		params.put("role_name", data.getRoleName());
		params.put("role_level", data.getRoleLevel() + "");
		params.put("server_id", data.getServerID());
		params.put("server_name", data.getServerName());
		params.put("sdk_ver", "7.5.1");
		params.put("game_ver", data.getPartyMasterID());

		// Types 0 to 8 each log their own label; any other value logs "default".
		switch (data.getDataType()){
			case 1 :
				TaldaLiaLog.d("GasubmitmeData 选择服务器");

				break;
			case 2 :
				TaldaLiaLog.d("submitGameData 创建角色");

				break;
			case 3 :
				TaldaLiaLog.d("submitGameData 角色登录");

				break;
			case 4 :
				TaldaLiaLog.d("submitGameData 角色升级");

				break;
			case 5 :
				TaldaLiaLog.d("submitGameData 退出游戏");

				break;
			case 6 :
				TaldaLiaLog.d("submitGameData 改名事件");

				break;
			case 7 :
				TaldaLiaLog.d("submitGameData 完成教程和学习");

				break;
			case 8 :
				TaldaLiaLog.d("submitGameData 解锁成就");

				break;
			case 0 :
				TaldaLiaLog.d("submitGameData 自定义事件");

				break;
			default:
				TaldaLiaLog.d("submitGameData default");
		}
	}

	/*
	 * 	扩展接口，主要用于各渠道用于游戏数据上报
	 * 	
	 * */
	public void extEventFunc(String data){
		TaldaLiaLog.d("extEventFunc data: "+data);
		// The raw data is uploaded first; an empty string stops only that upload, not the rest of
		// this method.
		uploadData(data);
		UToken uToken = TaldaLiaSDK.getInstance().getUToken();
		Map<String, String> extraMap = new HashMap<>();
		// With no token the map is sent empty instead of with null values.
		if (uToken != null) {
			extraMap.put("user_name", uToken.getSdkUsername());
			extraMap.put("user_id", uToken.getSdkUserID());
			extraMap.put("rh_user_id", String.valueOf(uToken.getUserID()));
			extraMap.put("rh_user_name", uToken.getUsername());
		}
		IntegratedataSDK.getInstance().reportGameData(TaldaLiaSDK.getInstance().getContext(), extraMap, data);

		// All fields default to "", so if the JSON fails to parse, eventType stays "" and maps to
		// type -1 below.
		String eventType = "",serverId = "", serverName = "";
		String roleId = "", roleName = "", roleLevel = "", roleCreateTime = "";
		String roleVip = "", rolePower = "", roleGender = "", professionId = "";
		String professionName = "", moneyNum = "", partyName = "",dailyActive = "",innerVersion = "";

		//解析json
		try {
			// optString returns "" for missing keys, so absent fields never become null.
			JSONObject jsonObject = new JSONObject(data);
			eventType = jsonObject.optString("eventType");//事件类型
			serverId = jsonObject.optString("serverID");//区服ID
			serverName = jsonObject.optString("serverName");//区服名称
			roleId = jsonObject.optString("roleID");//角色ID
			roleName = jsonObject.optString("roleName");//角色名称
			roleLevel = jsonObject.optString("roleLevel");//角色等级
			roleGender = jsonObject.optString("roleGender");//角色性别
			roleVip = jsonObject.optString("vip");//角色VIP等级
			roleCreateTime = jsonObject.optString("roleCTime");//创建角色时间
			professionId = jsonObject.optString("professionID");//职业ID
			professionName = jsonObject.optString("professionName");//职业名称
			moneyNum = jsonObject.optString("moneyNum");//游戏金币余额
			rolePower = jsonObject.optString("power");//角色战力
			partyName = jsonObject.optString("partyName");//角色帮会
			dailyActive = jsonObject.optString("dailyActive");//每日活跃
			innerVersion = jsonObject.optString("innerVersion");//游戏内部版本号
		}catch (Exception e){
			TaldaLiaLog.d("extEventFunc json error: "+e.getMessage());
		}
		// This one map is used by both the rename and the roleLogin updateRoleInfo calls.
		HashMap<String, String> params = new HashMap<>();
		params.put("role_id", roleId);//角色ID
		params.put("role_name",roleName);//角色名字
		params.put("role_score", rolePower);//角色评分
		params.put("server_id", serverId);//区服ID
		params.put("server_name",serverName);//区服名称
		params.put("role_create_time", roleCreateTime);//角色创建时间

		try {
			int type;
			// Example: "rename" gives 3 and "roleLogin" gives 4; any unknown string, or "", gives
			// -1.
			switch (eventType) {
				case "roleCreate": {
					//创建角色
					type = 0;
					break;
				}
				case "roleUp": {
					//角色升级
					type = 1;
					break;
				}
				case "showAdvice": {
					//显示健康忠告
					type = 2;
					break;
				}
				case "rename": {
					//角色改名
					type = 3;
					break;
				}
				case "roleLogin": {
					//角色登录
					type = 4;
					break;
				}
				default:
					type = -1;
			}
			switch (type) {
				// roleCreate, roleUp and showAdvice share one log line and make no SDK call.
				case 0:
				case 1:
				case 2:
					Log.i("taldalia:escalation:showadvice:success", "显示健康忠告成功！");
					break;
				case 3:
					TaldaLiaLog.d("lelan updateRoleInfo eventType: " + eventType);
					LeLanSDK.getInstance().updateRoleInfo(params);
					break;
				case 4:
					//角色登录
					AdParameter adParameter = new AdParameter();
					//角色登录上报类型
					adParameter.setAction_type(3);
					// With no token, the user id and name are sent as empty strings.
					adParameter.setUser_id(uToken == null ? "" : uToken.getUID());//渠道账号的ID
					adParameter.setUser_name(uToken == null ? "" : uToken.getUsername());//渠道账号的用户名
					adParameter.setRole_id(roleId);//游戏内角色ID
					adParameter.setRole_lev(roleLevel);//游戏角色等级
					adParameter.setRole_vip_lev(roleVip);//游戏角色VIP等级
					adParameter.setRole_name(roleName);//游戏角色名称
					adParameter.setServer_id(serverId);//游戏区服ID
					adParameter.setServer_name(serverName);//游戏区服名称
					// getIsFirstLogin() equal to 1 marks a new user ("0"), any other value marks
					// an old one ("1"); with no token the field is left unset.
					if (uToken != null) {
						adParameter.setIsOldUser(uToken.getIsFirstLogin() == 1 ? "0" : "1");
					}
					TaldaLiaLog.d("IntegratedataSDK.actionReport: SDK_LOGIN_TYPE");
					// The ad action report comes before the role update, and both run for every
					// roleLogin event.
					IntegratedataSDK.getInstance().actionReport(TaldaLiaSDK.getInstance().getContext(), adParameter);

					LeLanSDK.getInstance().updateRoleInfo(params);
					Log.i("taldalia:escalation:rolelogin:success", "角色登录成功，相关角色数据为 = " + data);
					// 继续执行 default 的日志
				default:
					TaldaLiaLog.d("Unsupported eventType: " + eventType);
			}

		} catch (Exception e) {
			Log.d(TAG, "extEventFunc: Exception "+e.getMessage());
		}
	}

	/***
	 * 上传数据接口
	 * **/
	public void uploadData(String data) {
		// TextUtils.isEmpty covers both null and "", and neither is forwarded.
		if (TextUtils.isEmpty(data)) {
			TaldaLiaLog.d("data is null");
			return;
		}
		// Code 20001 carries the raw game data; pay uses 20002 for its order report.
		TaldaLiaExtraADUser.getInstance().extendedFunctionInterface(20001,data);
	}


	//-----------------拓展接口
	//查年龄
	void queryAge(int type){
		Log.d(TAG, "LeLanSDK.sdkQueryAge()..."+type);
		LeLanSDK.getInstance().getAgeInfo(new GetAgeListener() {
			@Override
			public void getAgeListenerSuccess(int age) {
				// Example: an age of 0 is reported as -1, and an age of 18 is reported as 18.
				if (age == 0) {
					TaldaLiaSDK.getInstance().onQueryAgeResult(-1);
				} else {
					TaldaLiaSDK.getInstance().onQueryAgeResult(age);
				}
			}
		});
	}

	//扫码
	void scan(Activity activity, String json){
		// Result 1018 is reported true right after scan is started, not once scanning finishes;
		// when the channel version is too old, only false is reported.
		if(supportMethod("scanQrcode")){
			LeLanSDK.getInstance().scan(activity, json);
			TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1018, true, "");
		} else {
			TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1018, false, "");
		}
	}

	//设置设备token
	void setGameToken(String json){
		// If the JSON fails to parse or has no device_token, the empty string is still passed on
		// to LeLanSDK.
		String deviceToken = "";
		try{
			JSONObject t = new JSONObject(json);
			deviceToken = t.optString("device_token");
		} catch (Exception e ){
			e.printStackTrace();
		}
		Log.d(TAG, "setGameToken: "+ deviceToken);
		LeLanSDK.getInstance().setGameToken(deviceToken);
	}

	void realName(){
	}

	void showVisitorsTime(String json){
		Log.d(TAG, "showVisitorsTime...");
		// getInt throws when total_play_time is missing or not a number; that is caught, and 0 is
		// then passed on.
		int total_play_time =0;
		try{
			JSONObject t = new JSONObject(json);
			total_play_time = t.getInt("total_play_time");
		} catch (JSONException e ){
			e.printStackTrace();
		}
		Log.d(TAG, "showVisitorsTime: total_play_time = "+total_play_time);
		LeLanSDK.getInstance().showVisitorsTime(total_play_time, new RealNameListener() {
			@Override
			public void isRealName(int code, int age) {
				// 23 表示未实名
				if(code==23){
					TaldaLiaLog.d("isRealNameResult: 未实名, "+ age);
					Log.d(TAG, "isRealName: 未实名, "+age);
					// Only the unverified case (code 23) reports back, as result 1001 with false
					// and the age as text; every other code only logs.
					TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1001,false,""+age);
				}else {
					Log.d(TAG, "isRealName:  已实名, "+age);
				}
			}
		});
	}


	void openWebPage(String json){
		Log.d(TAG, "openWebPage...");
		LeLanSDK.getInstance().openWebPage(json);
	}

	void showAccountCenter(){
		// The account center is the web page request with type "account".
		openWebPage("{\"type\":\"account\"}");
	}

	// 打开客服
	void openCustomerService(){
		Log.d(TAG, "openCustomerService...");
		LeLanSDK.getInstance().openHelpAc();
	}

	// 打开社区
	void openForum(){
		Log.d(TAG, "openForum...");
		LeLanSDK.getInstance().openForum();
	}

	// 打开网页
	void openWebView(String json){
		Log.d(TAG, "openWebView...");
		LeLanSDK.getInstance().openWebShow(json);
	}

	// 判断是否支持某个方法，传方法名
	boolean supportMethod(String methodName){
		Log.d(TAG, "supportMethod..."+methodName);
		// Only "scanQrcode" is recognised; any other name returns false.
		switch(methodName){
			//扫码
			case "scanQrcode": {
				try {
					//获取渠道扩展字段
					SDKParams params = TaldaLiaSDK.getInstance().getChannelInfo();
					// Example: a version code of 403000 returns true and 402999 returns false; if
					// reading the value throws, the result is false.
					long channelVerCode = params.getLong("CHANNEL_SDK_VERSION_CODE");
					if(channelVerCode >= 403000L) return true;
				} catch(Exception e) {
					TaldaLiaLog.d(e.getMessage());
					return false;
				}
			} break;
		}
		return false;
	}

	// 返回登录时保存的激活TAG，未保存时为 "-1"
	String getActivationTag(){
		// The stored tag was saved as a String by onLoginSuccess; a missing entry comes back as
		// null and is reported as "-1".
		String activationTag = (String) SharedPreferencesUtils.getParam(TaldaLiaSDK.getInstance().getContext(), "activation_test_tag_name", null);
		try {
			JSONObject activationJson = new JSONObject();
			if (!TextUtils.isEmpty(activationTag)) {
				activationJson.put("activation_test_tag_name", activationTag);
			} else {
				activationJson.put("activation_test_tag_name", "-1");
			}
			String activationData = activationJson.toString();
			Log.d(TAG, "getActivationTag: " + activationData);
			return activationData;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when building the JSON throws; otherwise a JSON string such as
		// {"activation_test_tag_name":"-1"} is returned.
		return null;
	}

}
