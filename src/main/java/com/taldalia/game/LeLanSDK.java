/*
 * Serves as the game's single entry point into the SDK: initData reads manifest values, picks the
 * server environment, sets up screen scaling and starts initnetwork, which fetches init info in
 * the background and retries when the device is offline. login first shows the protocol page or
 * requests permissions, then newLogin and initresult choose between token auto-login, one-key
 * login or the login activity. Login, register, real-name and role results come back as messages
 * to leLanHandler on the main thread, which stores them and forwards them to the game's
 * ILeLanSDKListener. Most state sits in static fields reached through the getInstance singleton.
 * initData must run before login, and updateRoleInfo must run after login for the red-packet check
 * to work.
 */
package com.taldalia.game;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.taldalia.game.params.TextCheckLogger;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.Announcement;
import com.taldalia.game.bean.AuthenticationInfo;
import com.taldalia.game.bean.CommonParameter;
import com.taldalia.game.bean.CommonParameterBuilder;
import com.taldalia.game.bean.DeviceIdBean;
import com.taldalia.game.bean.LeLanInitInfo;
import com.taldalia.game.bean.LeLanInitInfoBuilder;
import com.taldalia.game.bean.LeLanPayParams;
import com.taldalia.game.bean.LeLanRoleInfoBean;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.bean.SDKConfigInfo;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.bean.RedActStatusBean;
import com.taldalia.game.bean.SphereMsgStatusBean;
import com.taldalia.game.bean.UpdateBean;
import com.taldalia.game.bean.UserOnlineTimeBean;
import com.taldalia.game.config.LeLanCode;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.AllbackinfoListener;
import com.taldalia.game.listener.CheckRedActStatusListener;
import com.taldalia.game.listener.CheckZoneStatusListener;
import com.taldalia.game.listener.GetAgeListener;
import com.taldalia.game.listener.GetDeviceIdListener;
import com.taldalia.game.listener.ILeLanSDKListener;
import com.taldalia.game.listener.PermissionCallBack;
import com.taldalia.game.listener.QrCodeInfoListener;
import com.taldalia.game.listener.RealNameListener;
import com.taldalia.game.listener.SDKConfigListener;
import com.taldalia.game.listener.StartZoneListener;
import com.taldalia.game.net.HttpMap;
import com.taldalia.game.net.JavaMethod;
import com.taldalia.game.net.LeLanProxy;
import com.taldalia.game.net.WebServerApi;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.popupwindow.SystemmaintenancDialog;
import com.taldalia.game.popupwindow.WarningDialog;
import com.taldalia.game.ui.activity.AccountCenter;
import com.taldalia.game.ui.activity.AgreementRemindActivity;
import com.taldalia.game.ui.activity.ForumActivity;
import com.taldalia.game.ui.activity.LoginManagerActivity;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.ServiceActivity;
import com.taldalia.game.ui.activity.TryRequestActivity;
import com.taldalia.game.ui.activity.WebServiceActivity;
import com.taldalia.game.ui.activity.ecology.AnalysisActivity;
import com.taldalia.game.ui.activity.ecology.EcologyUtils;
import com.taldalia.game.ui.activity.ecology.UserListActivity;
import com.taldalia.game.utils.AlterDialogUtils;
import com.taldalia.game.utils.BaseUtil;
import com.taldalia.game.utils.CheckEmulatorUtils;
import com.taldalia.game.utils.DBUtils;
import com.taldalia.game.utils.DouYinUtils;
import com.taldalia.game.utils.GeneralUtils;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.MPermissionHelper;
import com.taldalia.game.utils.NetAssistUtil;
import com.taldalia.game.utils.PackageInfoUtils;
import com.taldalia.game.utils.PayUtils;
import com.taldalia.game.utils.ProtocolControlUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.RhSettingUtil;
import com.taldalia.game.utils.SDKTimesUtils;
import com.taldalia.game.utils.ScanUtils;
import com.taldalia.game.utils.SensorUtils;
import com.taldalia.game.utils.ServerIdUtils;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.SystemUtil;
import com.taldalia.game.utils.SystemUtils;
import com.taldalia.game.utils.TapTapUtils;
import com.taldalia.game.utils.ThreadPoolManager;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UploadEventUtils;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPostExecute;
import com.taldalia.game.utils.asynctask.IPublishProgress;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.notchfit.ScreenUtil;
import com.taldalia.game.utils.onekeylogin.OneKeyLoginUtils;
import com.taldalia.game.utils.scan.activity.CaptureActivity;
import com.taldalia.game.utils.strongUpdate.AppUpdateManager;
import com.taldalia.game.utils.taskqueue.CouponShowTask;
import com.taldalia.game.utils.taskqueue.LoginTaskQueueManager;
import com.taldalia.game.utils.taskqueue.UpdateCheckTask;
import com.taldalia.game.view.floatview.FloatingView;
import com.taldalia.game.view.floatview.redfloatview.RedFloatingView;
import com.sy.log.SyMonitorCollectionManager;
import com.sy.log.common.MonitorPay;
import com.sywl.tools.ApplicationInformationUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.shushu.autosize.AutoSize;
import me.shushu.autosize.AutoSizeCompat;
import me.shushu.autosize.AutoSizeConfig;

import org.json.JSONException;
import org.json.JSONObject;
import xcrash.SYMonitorCrash;

public class LeLanSDK {
    /**
     * Read by the login-success message: when true and scanMap has entries, the map is passed to
     * ScanUtils.onScanLoginVerify after login. normalScan sets it back to false.
     */
    public static boolean scanStatus = false;
    /**
     * Public and mutable; other classes fill it before login so that the scan verify can run right
     * after the login callback.
     */
    public static Map<String, String> scanMap =new HashMap<>();
    private static final String TAG = "LeLanSDK";
    /**
     * Delay before each automatic init retry, posted on mainThreadHandler. With maxTryTime of 3, a
     * device that stays offline waits about 3000 ms more before the failure screen appears.
     */
    private static final long INIT_RETRY_INTERVAL_MS = 1000L;
    private MPermissionHelper mPermissionHelper;
    /**
     * Replaced by the result of every init attempt, including a null result. getLeLanInitInfo
     * swaps a null for a placeholder whose isResult is false, so callers never see null.
     */
    private static LeLanInitInfo leLanInit;
    /**
     * Set only by the login-success message; getLoginData fills it with a code-6 placeholder when
     * it is still null.
     */
    private static LoginData mloginData;
    private static SDKConfigInfo mSDKConfigInfo;
    /**
     * JSON text built by setLoginZoneParams. Its keys are merged into the extension string given
     * to onLoginSuccess, so it must be set before the login result arrives.
     */
    private String loginZoneParams;
    private String maintain;
    private static int notchHeight;
    private static Announcement announcement;
    private String isForceUp;
    /**
     * Holds the init result last checked in initresult.
     */
    private Boolean result;
    private String first_page;
    private List<SelectPhone> data = null;
    private List<SelectPhone> sddata = null;
    private static UpdateBean mUpdateBean;
    private static SphereMsgStatusBean mSphereMsgStatusBean;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile LeLanSDK instance = null;
    /**
     * Static and set by initData. The handler calls it without a null check, so a message that
     * arrives before initData throws; the handler's catch then logs it and skips the rest of that
     * case.
     */
    private static ILeLanSDKListener iLeLanSDKListener = null;
    private static CommonParameter commonParameter = null;
    /**
     * Taken from the game's role_create_time in updateRoleInfo. It is compared directly with the
     * activity start and stop values, so it must use the same unit. A value of 0 means no time was
     * reported, and the red ball is then not shown.
     */
    private static long roleCreateTime;
    /**
     * Start and stop of the red-packet activity, parsed from the server reply after login. Message
     * 25 uses them as inclusive bounds.
     */
    private static long activityStartTime;
    private static long activityEndTime;
    private AppUpdateManager appUpdateManager;
    private Activity context;
    private String token;
    private String iAuthorization;
    /**
     * The game Activity given to initData. Login screens, toasts, scans and pages opened by
     * openWebPage all start from it.
     */
    private Activity mContext;
    /**
     * Set true after each successful init. The first newLogin after that goes through initresult,
     * which may log in silently with a cached token, and then clears it; later calls go straight
     * to the login UI.
     */
    private Boolean InitializeFlag = false;//是否是第一次初始化
    private static final String APPID = "";
    private static final String APPSECRET = "";
    /**
     * Makes login request permissions only on its first call. onDestroy clears it so the request
     * is made again after the Activity is rebuilt.
     */
    private boolean isFlag = false;
    private boolean isPreLogin = false;
    /**
     * Shared by scan and normalScan, so a call to either one within MIN_INTERVAL of the last
     * accepted call is refused. Example: scan accepted at 10000 ms, normalScan at 11500 ms gives
     * 1500 < 2000, so it only shows a toast, and the stored time stays 10000.
     */
    private long lastMethodCallTime = 0;
    private static final long MIN_INTERVAL = 2000;//判断是否点击频繁
    private QrCodeInfoListener qrCodeInfoListener;
    /**
     * Cached from the init info when login succeeds; the floating-ball choice reads the init info
     * again when the background task ends.
     */
    private static String suspension;//判断当前登录游戏是否显示悬浮
    /**
     * Limit on automatic init retries. indexTryTime counts the retries made; a fresh initnetwork
     * call resets it to 0, and so does a success or the final offline failure.
     */
    private int maxTryTime = 3;
    private int indexTryTime = 0;

    /**
     * 登录、注册、实名及角色信息等结果的消息处理
     */
    public static Handler leLanHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so the listener callbacks and floating views below always run
        // on the UI thread, whichever thread sent the message. msg.what picks the case; msg.obj
        // carries the result bean for that case.
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // Login success: stores the login data and token, starts the sphere-message
                    // and red-packet status requests, builds the extension JSON for
                    // onLoginSuccess, then runs the scan verify, TapTap, agreement-log and
                    // post-login task steps. Each of the later steps has its own try block, so a
                    // failure in one does not stop the others.
                    case 4: {
                        // 登录成功
                        LeLanSDK.suspension = LeLanSDK.getInstance().getLeLanInitInfo().getLelanSuspension();
                        LoginData loginData = (LoginData) msg.obj;
                        LeLanSDK.mloginData = loginData;
                        LeLanConfig.login_token = loginData.getData().getToken();
                        // Final because the background task below captures it; the red-packet
                        // request receives its own copy.
                        final HashMap<String, String> sphereMap = new HashMap<>();
                        sphereMap.put("token", LeLanConfig.login_token);
                        try {
                            // Fetches the sphere message status off the main thread. The post step
                            // stores the bean and, when the init info says "display", attaches the
                            // floating ball with a red point to the game Activity. Any exception
                            // while building or starting the task is swallowed, so the login flow
                            // still goes on.
                            LeLanAsyncTask.newBuilder()
                                    .setDoInBackground(new IDoInBackground<Void, Integer, SphereMsgStatusBean>() {
                                        @Override
                                        public SphereMsgStatusBean doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                                            SphereMsgStatusBean bean = null;
                                            try {
                                                LeLanLog.i("redSphereMsgStatus doInBackground before times=" + System.currentTimeMillis());
                                                // If this throws UnsupportedEncodingException, bean
                                                // stays null, and the post step stores null as the
                                                // sphere status.
                                                bean = LeLanProxy.readSphereMsgStatus(sphereMap);
                                                LeLanLog.i("redSphereMsgStatus doInBackground times=" + System.currentTimeMillis());
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                            return bean;
                                        }
                                    })
                                    .setPostExecute(new IPostExecute<SphereMsgStatusBean>() {
                                        @Override
                                        public void onPostExecute(SphereMsgStatusBean bean) {
                                            LeLanSDK.getInstance().setSphereMsgStatusBean(bean);
                                            // Read again at post time rather than using the value
                                            // cached at login, so a newer init result is used if
                                            // one arrived in between.
                                            String lelanSuspension = LeLanSDK.getInstance().getLeLanInitInfo().getLelanSuspension();
                                            if (!TextUtils.isEmpty(lelanSuspension)) {
                                                if ("display".equals(lelanSuspension)) {
                                                    FloatingView.get().attach(LeLanSDK.getInstance().getContext());
                                                    FloatingView.get().add();
                                                    FloatingView.get().showRedPoint();
                                                } else if ("hidden".equals(lelanSuspension)) {
                                                    // 隐藏悬浮窗时不做处理
                                                }
                                            } else {
                                                Log.e("LeLanSDK", "handleMessage: 服务器异常");
                                            }
                                        }
                                    })
                                    .start();
                        } catch (Exception e) {
                        }
                        // The red-packet activity the account takes part in: case 25 shows the red
                        // ball for a role created between its start and stop (epoch seconds).
                        AsynchronousOperationUtil.checkRedActStatus(new HashMap<>(sphereMap), new CheckRedActStatusListener() {
                            @Override
                            public void checkRedActStatusCallBack(RedActStatusBean bean) {
                                if (bean != null && bean.getData() != null && bean.getData().isActivity_status()) {
                                    RedActStatusBean.DataBean.ActivityInfoBean info = bean.getData().getActivity_info();
                                    loginData.getData().setRedAct(true);
                                    loginData.getData().setRedActId(info.getId());
                                    // Long.parseLong throws on a value that is not numeric. That
                                    // happens inside this callback, after redAct and redActId have
                                    // already been set, and leaves the start and stop at their
                                    // earlier values.
                                    LeLanSDK.activityStartTime = Long.parseLong(info.getStart_at());
                                    LeLanSDK.activityEndTime = Long.parseLong(info.getStop_at());
                                }
                            }
                        });
                        try {
                            if ("display".equals(LeLanSDK.leLanInit.getLeLanCardauthname())
                                    && "hard".equals(LeLanSDK.leLanInit.getLeLanBindPhone())) {
                                // 实名认证与强制绑定手机号在此不做处理
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        JSONObject loginJson;
                        // The extension begins as the server's active_code_extension, or as an
                        // empty object when that is empty. Text that is not valid JSON throws
                        // JSONException here; the handler's catch takes it, and onLoginSuccess is
                        // then not called for this message.
                        if (!TextUtils.isEmpty(loginData.getData().getActive_code_extension())) {
                            loginJson = new JSONObject(loginData.getData().getActive_code_extension());
                        } else {
                            loginJson = new JSONObject();
                        }
                        loginJson.put("is_visitor", LeLanSDK.mloginData.getData().getIs_card());
                        if (!TextUtils.isEmpty(LeLanSDK.getInstance().getLoginZoneParams())) {
                            // Zone keys are copied in after is_visitor and overwrite keys of the
                            // same name. optString turns each value into a string. Example:
                            // extension {"a":"1"} plus zone {"a":"2","lvl":5} gives
                            // {"a":"2","is_visitor":…,"lvl":"5"}.
                            JSONObject zoneJson = new JSONObject(LeLanSDK.getInstance().getLoginZoneParams());
                            if (zoneJson.length() > 0) {
                                Iterator<String> keys = zoneJson.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    loginJson.put(key, zoneJson.optString(key));
                                }
                            }
                        }
                        String loginExtension = loginJson.toString();
                        LeLanLog.i("json信息：" + loginExtension);
                        // The game receives the account id, ts, tick and name next to the merged
                        // extension string. The steps after this run only once this call returns
                        // normally.
                        LeLanSDK.iLeLanSDKListener.onLoginSuccess(loginData.getCode(), loginData.getData().getAccount_id(),
                                loginData.getData().getTs(), loginData.getData().getTick(), loginData.getData().getName(), loginExtension);
                        LeLanConfig.login_token = loginData.getData().getToken();
                        DouYinUtils.getInstance().onAccountLogin(loginData.getData().getAccount_id(), loginData.getData().getTs());
                        // Both conditions are needed: scanStatus marks a login started from a
                        // scan, and scanMap carries the payload to verify.
                        if (LeLanSDK.scanStatus && LeLanSDK.scanMap.size() > 0) {
                            ScanUtils.getInstance().onScanLoginVerify(LeLanSDK.scanMap, LeLanSDK.getInstance().getContext());
                        }

                        try {
                            LeLanLog.i("设置Taptap账号");
                            // The account is set only when the TapTap helper reports that it was
                            // initialised. Throwable is caught so that a missing TapTap library
                            // cannot break login.
                            if (TapTapUtils.getInstance().getInitStatus()) {
                                LeLanLog.i("设置Taptap账号ID成功");
                                TapTapUtils.getInstance().setAccountId(loginData.getData().getAccount_id());
                            }
                        } catch (Throwable e) {
                        }

                        try {
                            LeLanLog.i("uploadAgreementLog.....");
                            // The agreement log is sent only when the agree_protocol preference is
                            // true and this login was also a registration. initData sets that
                            // preference false, and init sets it true when the protocol page is
                            // hidden.
                            Boolean agreeParam = (Boolean) SharedPreferencesUtils.getParam(LeLanSDK.getInstance().getContext(), "agree_protocol", Boolean.FALSE);
                            boolean agreeProtocol = agreeParam != null ? agreeParam : false;
                            if (agreeProtocol && loginData.getData().isIs_reg_login()) {
                                HashMap<String, String> agreementMap = new HashMap<>();
                                agreementMap.put("token", loginData.getData().getToken());
                                agreementMap.put("project_id", LeLanSDK.getInstance().getCommonParameter().getProjectId());
                                agreementMap.put("app_id", LeLanSDK.getInstance().getCommonParameter().getAppId());
                                agreementMap.put("sdk_ver", LeLanSDK.getInstance().getCommonParameter().getSdkVer());
                                agreementMap.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
                                // The server time stamp is sent in whole seconds; for example,
                                // 1700000123456 ms becomes "1700000123".
                                agreementMap.put("ts", "" + System.currentTimeMillis() / 1000L);
                                AsynchronousOperationUtil.uploadAgreementLog(agreementMap);
                            } else {
                                LeLanLog.i("agreeProtocol：" + agreeProtocol + ", isIs_reg_login：" + loginData.getData().isIs_reg_login());
                            }
                        } catch (Throwable e) {
                        }

                        try {
                            // When the protocol page is shown, the agreement flag is cleared after
                            // each login. A later registration only uploads a log if something
                            // sets the flag true again first.
                            if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanUserProtocol())) {
                                SharedPreferencesUtils.setParam(LeLanSDK.getInstance().getContext(), "agree_protocol", Boolean.FALSE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            HashMap<String, String> accountMap = new HashMap<>();
                            accountMap.put("account_id", loginData.getData().getAccount_id());
                            accountMap.put("token", loginData.getData().getToken());
                            // Tasks left over from an earlier login are dropped first. The update
                            // check is queued before the coupon display, and then the queue is
                            // started.
                            LoginTaskQueueManager.getInstance().clearTasks();
                            LoginTaskQueueManager.getInstance().addTasks(new UpdateCheckTask());
                            LoginTaskQueueManager.getInstance().addTasks(new CouponShowTask());
                            LoginTaskQueueManager.getInstance().startExecute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    // Registration success: tells the game and DouYin's register tracking about
                    // the new account id, with the fixed type string shown below.
                    case 21: {
                        // 注册成功
                        LoginData registerData = (LoginData) msg.obj;
                        LeLanSDK.iLeLanSDKListener.onRegisterSuccess(registerData.getCode(), "lelangf_account", registerData.getData().getAccount_id());
                        DouYinUtils.getInstance().onAccountRegister(registerData.getData().getAccount_id());
                        break;
                    }
                    // Sent once by updateRoleInfo when role type "6" is reported. The red-packet
                    // ball is shown only for an account in the activity whose role was created
                    // inside the window, with both bounds inclusive. Example: start=1000,
                    // stop=2000, role=1500 shows it; role=2500 or role=0 does not.
                    case 25: {
                        // 角色信息更新成功
                        if (LeLanSDK.mloginData.getData().isRedAct()) {
                            LeLanLog.i("UPDATE_ROLEINFO_SUCCESS roleCreateTime =" + LeLanSDK.roleCreateTime);
                            LeLanLog.i("UPDATE_ROLEINFO_SUCCESS activityStartTime =" + LeLanSDK.activityStartTime);
                            LeLanLog.i("UPDATE_ROLEINFO_SUCCESS activityEndTime =" + LeLanSDK.activityEndTime);
                            if (LeLanSDK.roleCreateTime != 0L
                                    && LeLanSDK.roleCreateTime >= LeLanSDK.activityStartTime
                                    && LeLanSDK.roleCreateTime <= LeLanSDK.activityEndTime) {
                                LeLanLog.i("UPDATE_ROLEINFO_SUCCESS RedPackageState open!");
                                RedFloatingView.get().attach(LeLanSDK.getInstance().getContext());
                                RedFloatingView.get().add();
                            }
                        }
                        break;
                    }
                    // Real-name success is forwarded with the age only when the reply has data;
                    // otherwise the message is dropped without a callback.
                    case 12: {
                        AuthenticationInfo authInfo = (AuthenticationInfo) msg.obj;
                        if (authInfo.getData() != null) {
                            LeLanSDK.iLeLanSDKListener.onRealNameSuccess(authInfo.getCode(), authInfo.getMessage(), authInfo.getData().getAge());
                        }
                        break;
                    }
                    // Forwards the message text under result code 13 through the generic onResult
                    // callback.
                    case 13: {
                        AuthenticationInfo authInfo = (AuthenticationInfo) msg.obj;
                        LeLanSDK.iLeLanSDKListener.onResult(13, authInfo.getMessage());
                        break;
                    }
                    default:
                        break;
                }
            } catch (Exception e) {
                LeLanLog.e("leLanHandler e=" + e);
                e.printStackTrace();
            }
        }
    };

    /**
     * 权限监听回调
     */
    private PermissionCallBack permissionCallBack = new PermissionCallBack() {
        // Both outcomes call newLogin, so denying the permissions never blocks login.
        @Override
        public void permissionRegisterError(String... permission) {
            LeLanLog.d("LeLanSDK permissionCallBack permissionRegisterFailure");
            newLogin(true);
        }

        @Override
        public void permissionRegisterSuccess(String... permission) {
            LeLanLog.d("LeLanSDK permissionCallBack permissionRegisterSuccess");
            newLogin(true);
        }
    };
    private boolean isShow =false;
    private LeLanRoleInfoBean roleInfoBean;

    /**
     * SDK 构造方法
     */
    public LeLanSDK() {
        LeLanLog.i("LeLanSDK init");
    }

    /**
     * 获取 SDK 实例化对象
     */
    public static LeLanSDK getInstance() {


        // Double-checked locking: the unlocked check avoids taking the lock once the instance
        // exists, and the locked check stops two threads from each building one.
        if (instance == null) {
            synchronized (LeLanSDK.class) {
                if (instance == null) {
                    instance = new LeLanSDK();
                }
            }
        }
        return instance;
    }

    /**
     * 获取 SDK 方法回调
     */
    public ILeLanSDKListener getLelanSDKListener() {
        return iLeLanSDKListener;
    }

    /**
     * 登录后返回的用户数据
     */
    public LoginData getLoginData() {
        // Never returns null. Before a real login it stores and returns a placeholder with code 6,
        // an error message and an empty data bean, so callers that read getData() do not hit a
        // null pointer.
        if (mloginData == null) {
            mloginData = new LoginData();
            mloginData.setCode(6);
            mloginData.setMessage("数据异常，请重启应用");
            mloginData.setData(new LoginData.DataBean());
        }
        return mloginData;
    }

    public Announcement getAnnouncement() {
        // Same placeholder pattern as getLoginData, with code 10000; setAccouncement replaces it.
        if (announcement == null) {
            announcement = new Announcement();
            announcement.setCode(10000);
            announcement.setMessage("数据异常，请重启应用");;
        }
        return announcement;
    }

    public void setSphereMsgStatusBean(SphereMsgStatusBean sphereMsgStatusBean) {
        mSphereMsgStatusBean = sphereMsgStatusBean;
    }

    public SphereMsgStatusBean getSphereMsgStatusBean() {
        return mSphereMsgStatusBean;
    }

    public void setAccouncement(Announcement announcement) {

        LeLanSDK.announcement = announcement;
    }

    /**
     * 获取包信息参数
     */
    public CommonParameter getCommonParameter() {
        // Falls back to project and app id "0" until initData builds the real parameters from the
        // manifest.
        if (commonParameter == null) {
            commonParameter = new CommonParameterBuilder()
                    .setProjectId("0")
                    .setAppId("0")
                    .setSdkVer("7.5.1")
                    .createCommonParameter();
        }
        return commonParameter;
    }

    /**
     * 获取初始化信息
     */
    public LeLanInitInfo getLeLanInitInfo() {
        // The placeholder has result false and code 10002 and is stored in leLanInit. newLogin
        // called before init finishes therefore sees a failed init and only sets needLogin.
        if (leLanInit == null) {
            leLanInit = new LeLanInitInfoBuilder()
                    .setResult(false)
                    .setCode(10002)
                    .setMessage("数据异常，请重启应用")
                    .createLeLanInitInfo();
        }
        return leLanInit;
    }

    public UpdateBean getUpdateData() {
        return mUpdateBean;
    }

    public SDKConfigInfo getmSDKConfigInfo() {
        return mSDKConfigInfo;
    }

    public void setmSDKConfigInfo(SDKConfigInfo sdkConfigInfo) {
        LeLanSDK.mSDKConfigInfo = sdkConfigInfo;
    }

    public LeLanRoleInfoBean getRoleInfoBean() {
        return roleInfoBean;
    }

    private String getDexPatchPrivateResult() {

        return "DEX_PRIVATE_HELPER_OK";
    }


    /**
     * 定义  SDK 初始化
     */
    public void initData(final Activity context, int server, int screen_orientation, ILeLanSDKListener iLeLanSDKListener) {
        //拿前台传回参数

        if (!LeLanConfig.isInit) {
            // AutoSize is set up once per process. LeLanConfig.isInit also gates login, exit and
            // the screen-direction setters, so those do nothing until initData has run.
            AutoSizeConfig.getInstance()
                    .setLog(true)
                    .init(context.getApplication(),screen_orientation)
                    .setUseDeviceSize(false);
            LeLanConfig.isInit = true;
        }
        // 预加载packageInfo
        ThreadPoolManager.getInstence().putExecutableTasks(new Runnable() {
            @Override
            public void run() {

                PackageInfoUtils.getPackages(context.getApplicationContext());
            }
        });

        try {
            // Scaling setup failures are swallowed so that init continues with default density.
            Util.isTabletWithGetResource(context);
            AutoSizeCompat.autoConvertDensityOfGlobal(context.getResources());
        } catch (Exception e) {
        }
        try {
            ScreenUtil.mContext = context;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stored before init starts so that onInitSuccess and the handler callbacks have a target.
        LeLanSDK.iLeLanSDKListener = iLeLanSDKListener;
        mContext = context;
        try {
            // log_status turns on debug logging for this run. agree_protocol is set false on every
            // init, so consent must be given again in each session unless the init info hides the
            // protocol page.
            LeLanLog.DEBUGModel = (Boolean) SharedPreferencesUtils.getParam(context, "log_status", false);
            SharedPreferencesUtils.setParam(mContext, "agree_protocol",false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 2002 selects the test web configuration and shows a toast; any other value selects
        // production. Only 2001 is checked for manifest ids below, so another value such as 0 uses
        // production servers without that check.
        if (server == 2002) {
            LeLanCode.SERVER_TYPE=2002;
            LeLanConfig.server_type = false;
            WebServerApi.initWebConfiguration(true);
            showTips(context,"您正处于测试环境");
        } else {
            LeLanConfig.server_type = true;
            LeLanCode.SERVER_TYPE=2001;
            WebServerApi.initWebConfiguration(false);
        }

        LeLanConfig.screen_orientation=screen_orientation;
        LeLanConfig.last_screen_orientation=screen_orientation;

        int LeLanProjectId = 0;
        int LeLanAppId = 0;

        String PackageType = "";
        try {
            // A missing or unreadable manifest value leaves the id at 0 and logs an error instead
            // of throwing.
            LeLanProjectId = Util.getIntDataFromXML(context, "LeLanProjectId");
            LeLanAppId = Util.getIntDataFromXML(context, "LeLanAppId");
        } catch (Exception e) {
            LeLanLog.e("获取初始化参数失败");
        }
        try {
            PackageType = Util.getStringDataFromXML(context, "PackageType");
        } catch (Exception e) {
        }

        // Whatever id comes back is stored in commonParameter; "0" is only logged as the default
        // ad id.
        String ad_channel_id = Util.initADConfig(context);
        if ("0".equals(ad_channel_id)) {
            LeLanLog.e("/******************************************/");
            LeLanLog.e("正在使用默认广告 id：" + ad_channel_id);
            LeLanLog.e("/******************************************/");
        }

        if (server == 2001) {
            // With production selected, a zero project or app id stops initData here.
            // commonParameter, crash monitoring and initnetwork never run, so init info stays the
            // failed placeholder and login only sets needLogin.
            if (LeLanProjectId == 0 || LeLanAppId == 0) {
                showTips(context,"初始化参数错误，请检查 AndroidManifest.xml 配置是否正确");
                return;
            }
        } else {
            showTips(context,"你正在使用测试参数进行调试...");
        }
        // Replaces the fallback parameters from getCommonParameter with the manifest values. These
        // fill project_id, app_id and sdk_ver in later requests such as the agreement log.
        commonParameter = new CommonParameterBuilder()
                .setProjectId(LeLanProjectId + "")
                .setAppId(LeLanAppId + "")
                .setSdkVer("7.5.1")
                .setAd_channel_id(ad_channel_id)
                .setPageType(PackageType == null ? "" : PackageType)
                .createCommonParameter();
        // Crash monitoring is keyed by the app id read above, as a string.
        SYMonitorCrash.getInstance().init(context.getApplication(), LeLanAppId + "", null);

        // 初始化抖音
        try {
            // Throwable is caught so that a missing DouYin library does not stop init.
            DouYinUtils.getInstance().init(context);
        } catch (Throwable e) {
        }

        //存取系统渠道相关的配置
        ThreadPoolManager.getInstence().putExecutableTasks(new Runnable() {
            @Override
            public void run() {
                RhSettingUtil.getInstance().getRhSettingConfig(mContext);
            }
        });

        UserUtils.getInstance().keepLoginData(mContext);

        String phoneImei = (String) SharedPreferencesUtils.getParam(mContext, "phoneimei", "");
        // Both branches start initnetwork; only the else branch copies the cached device value
        // into LeLanConfig.deviceIMEI before it.
        if (TextCheckLogger.logAndCheckEmpty("phoneImei =", phoneImei, phoneImei)) {

            initnetwork();
        } else {
            LeLanConfig.deviceIMEI = phoneImei;
            initnetwork();
        }
        DBUtils.getInstance().creads(mContext);

    }

    /**
     * Built on the main looper when the object is created. It posts init retries, showTips and
     * runOnMainThread work onto the UI thread.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());


    /**
     * 获取当前 Activity
     *
     * @return Activity
     */
    public Activity getContext() {
        return mContext;
    }

    //判断网络请求是否重复
    private boolean isRequest = false;

    /**
     * 获取 serverDeviceId
     */

    public void getServerDeviceId(final Context context) {
        LeLanLog.d("getServerDeviceId -----");
        // The server id is kept from local storage before the network call, so callers have a
        // value even if the request fails.
        ServerIdUtils.getInstance().KeepServerId(context);
        if (!isRequest) {
            AsynchronousOperationUtil.getDeviceId(HttpMap.getInstance().createDeviceIdMap(context), new GetDeviceIdListener() {
                @Override
                public void getDeviceIdSuccess(DeviceIdBean deviceIdBean) {
                    // On code 0 the server id string is written to the app cache, the local cache
                    // and the event uploader. On an emulator the multi-simulator id is also
                    // written to the shared directory.
                    if (deviceIdBean.getCode() == 0) {
                        isRequest = true;
                        if (deviceIdBean.getData() != null && deviceIdBean.getData().getServer_dev_str() != null) {
                            ServerIdUtils.getInstance().updateAppServerIdCache(context, deviceIdBean.getData().getServer_dev_str());
                            ServerIdUtils.getInstance().updateLocalServerIdCache(deviceIdBean.getData().getServer_dev_str());
                            UploadEventUtils.getInstance().setUploadServerDevStr(context, deviceIdBean.getData().getServer_dev_str());
                            if (CheckEmulatorUtils.isEmulator(context)) {
                                ServerIdUtils.getInstance().writeShareDirectoryIdentity(context, deviceIdBean.getData().getMulti_simulator_id());
                            }
                        }
                    }

                    // This runs after any reply, even one with a non-zero code. The device is
                    // activated only if no activation has been stored under phoneimei yet.
                    String deviceIMEI = ApplicationInformationUtils.getInstance().getDevStr(mContext);
                    String phoneImei = (String) SharedPreferencesUtils.getParam(mContext, "phoneimei", "");
                    if (TextCheckLogger.logAndCheckEmpty("new Login phoneImei=", phoneImei, phoneImei)) {
                        //未激活过则进行激活并把激活code存储起来

                        phoneActivate(mContext, deviceIMEI);
                    }
                }
            });
        }
    }

    /**
     * 是否已缓存设备号
     */
    public boolean isExistImeiCache(Context context) {
        // phoneimei is written only by a successful phoneActivate, so this reports whether the
        // device was ever activated.
        String phoneImei = (String) SharedPreferencesUtils.getParam(context, "phoneimei", "");
        return !TextCheckLogger.logAndCheckEmpty("isExistImeiCache phoneImei = ", phoneImei, phoneImei);
    }

    public void newLogin(boolean taskQueue) {
        // If init has not succeeded yet, login is deferred: needLogin makes the init success path
        // call login again once the init info arrives.
        if (getInstance().getLeLanInitInfo().isResult()) {
            LeLanLog.d("login() InitializeFlag=" + InitializeFlag);
            if (!InitializeFlag) {
                // Under maintenance ("display"), initresult runs so that the maintenance dialog
                // appears instead of a login page.
                if (!"display".equals(leLanInit.getLeLanMainTain())) {
                    // Internal-experience builds use one-key login; all others open
                    // MainLoginActivity and keep the game Activity alive.
                    if ("display".equals(getInstance().getLeLanInitInfo().getLelanInternalExperience())) {
                        LeLanLog.d("getLelanInternalExperience " + getInstance().getLeLanInitInfo().getLelanInternalExperience());
                        OneKeyLoginUtils.getInstance().oneKeyLogin(mContext, false, true);
                    } else {
                        LeLanLog.d("activityJumpNotFinish");
                        StartActivityUtil.activityJumpNotFinish(mContext, MainLoginActivity.class);
                    }
                } else {
                    initresult(mContext, iLeLanSDKListener);
                    InitializeFlag = false;
                }
            } else {
                initresult(mContext, iLeLanSDKListener);
                InitializeFlag = false;
            }
        } else {
            LeLanConfig.needLogin = true;
        }
    }

    public void scan(Activity context, String mAuthorizationCode) {
        // Throttled with the shared call time; the call time is updated only when the call is
        // accepted.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastMethodCallTime >= MIN_INTERVAL) {
            lastMethodCallTime = currentTime;
        } else {
            ToastUtil.showInfo(context, "点击频繁，请稍后再试");
            return;
        }
        ScanUtils.getInstance().scan(context, mAuthorizationCode);
    }

    public void normalScan(Activity context, String mAuthorizationCode, int showTitle, QrCodeInfoListener qrCodeInfoListener) {
        // scanStatus is cleared before the throttle check, so even a refused call marks that no
        // scan login is pending.
        scanStatus=false;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastMethodCallTime >= MIN_INTERVAL) {
            lastMethodCallTime = currentTime;
        } else {
            ToastUtil.showInfo(context, "点击频繁，请稍后再试");
            return;
        }
        ScanUtils.getInstance().normalScan(context, mAuthorizationCode, showTitle,qrCodeInfoListener);
    }

    /**
     * 设置自定义屏幕
     * Sets custom screen
     *
     * @param screen_orientation 设置屏幕方向
     */
    public void setCustomScreenDirection(int screen_orientation) {
        try {
            // Does nothing before initData or before an Activity is stored, because the density
            // change needs both.
            if (!LeLanConfig.isInit) {
                return;
            }
            if (null == getInstance().getContext()) {
                return;
            }

            LeLanConfig.screen_orientation = screen_orientation;
            LeLanLog.d("LeLanConfig.last_screen_orientation is "+LeLanConfig.last_screen_orientation+", LeLanConfig.screen_orientation is "+LeLanConfig.screen_orientation);
            if (screen_orientation == 1001) {
                if (LeLanConfig.last_screen_orientation==1002){
                    LeLanLog.d("LeLanConfig 1");
                    //从横屏切换到竖屏，更改屏幕宽高设置
                    AutoSizeConfig.getInstance().setDesignHeightInDp(960);
                    AutoSizeConfig.getInstance().setDesignWidthInDp(480);
                }else{
                    LeLanLog.d("LeLanConfig 2");
                    //竖屏之间切换
                    AutoSizeConfig.getInstance().setDesignHeightInDp(845);
                    AutoSizeConfig.getInstance().setDesignWidthInDp(480);
                }

            } else if (screen_orientation == 1002) {
                if (LeLanConfig.last_screen_orientation==1001) {
                    LeLanLog.d("LeLanConfig 3");
                    //从竖屏切换到横屏，更改屏幕宽高设置
                    AutoSizeConfig.getInstance().setDesignHeightInDp(480);
                    AutoSizeConfig.getInstance().setDesignWidthInDp(960);
                }else{
                    LeLanLog.d("LeLanConfig 4");
                    //横屏之间切换
                    AutoSizeConfig.getInstance().setDesignHeightInDp(480);
                    AutoSizeConfig.getInstance().setDesignWidthInDp(845);
                }
            }

            // Saved after the size choice so that the next call can tell a switch from a repeat of
            // the same orientation.
            LeLanConfig.last_screen_orientation = LeLanConfig.screen_orientation;
            AutoSize.autoConvertDensityOfGlobal(getInstance().getContext());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置自定义屏幕
     * Sets custom screen
     *
     * @param screen_orientation 设置屏幕方向
     */
    public void setCustomScreenDirectionNew(Context context, int screen_orientation) {
        // Same size table as setCustomScreenDirection. The given context is only checked for null;
        // the density change still applies to the Activity stored by initData.
        try {
            if (!LeLanConfig.isInit) {
                return;
            }
            if (null == context) {
                return;
            }

            LeLanConfig.screen_orientation = screen_orientation;
            if (screen_orientation == 1001) {
                if (LeLanConfig.last_screen_orientation==1002){
                    //从横屏切换到竖屏，更改屏幕宽高设置
                    AutoSizeConfig.getInstance().setDesignHeightInDp(960);
                    AutoSizeConfig.getInstance().setDesignWidthInDp(480);
                }else{
                    //竖屏之间切换
                    AutoSizeConfig.getInstance().setDesignHeightInDp(845);
                    AutoSizeConfig.getInstance().setDesignWidthInDp(480);
                }

            } else if (screen_orientation == 1002) {
                if (LeLanConfig.last_screen_orientation==1001) {
                    //从竖屏切换到横屏，更改屏幕宽高设置
                    AutoSizeConfig.getInstance().setDesignHeightInDp(480);
                    AutoSizeConfig.getInstance().setDesignWidthInDp(960);
                }else{
                    //横屏之间切换
                    AutoSizeConfig.getInstance().setDesignHeightInDp(480);
                    AutoSizeConfig.getInstance().setDesignWidthInDp(845);
                }
            }

            LeLanConfig.last_screen_orientation = LeLanConfig.screen_orientation;
            AutoSize.autoConvertDensityOfGlobal(getInstance().getContext());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the scanned text with BaseUtil.decode, parses it as JSON and logs its sdk_ver. Text
     * that is not JSON is logged and then rethrown as RuntimeException to the caller.
     */
    public void testScanVerify(String sacnInfo) {
        LeLanLog.d("scan content=" + sacnInfo);
        LeLanLog.d("scan content=" + BaseUtil.decode(sacnInfo));

        try {
            JSONObject jsonObject = new JSONObject(BaseUtil.decode(sacnInfo));
            String sdk_ver = jsonObject.optString("sdk_ver");
            LeLanLog.d("scan content=sdk_ver:" + sdk_ver);
            if (!TextUtils.isEmpty(sdk_ver)) {
                LeLanLog.d("scan content=TextUtils.isEmpty(sdk_ver))" + !TextUtils.isEmpty(sdk_ver));
            }
        } catch (JSONException e) {
            LeLanLog.d("scan content=" + e.toString());
            throw new RuntimeException(e);
        }
    }

    /**
     * checkZoneStatus, startZone and getAgeInfo only hand off to AsynchronousOperationUtil;
     * getAgeInfo sends the token stored by the last login.
     */
    public void checkZoneStatus(Context context, String token, CheckZoneStatusListener checkZoneStatusListener) {
        AsynchronousOperationUtil.checkZoneStatus(context,token,checkZoneStatusListener);
    }

    public void startZone(Context context, String zoneId,StartZoneListener startZoneListener) {
        AsynchronousOperationUtil.startZone(context,zoneId,startZoneListener);

    }

    public void getAgeInfo(GetAgeListener getAgeListener) {
        AsynchronousOperationUtil.getAgeInfo(LeLanConfig.login_token, getAgeListener);
    }

    /**
     * 设备激活
     */
    private void phoneActivate(Context context, String devicesIMEI) {
        LeLanLog.d("设备码：" + devicesIMEI);
        String osVer = SystemUtil.getSystemVersion();
        String network = "" + NetAssistUtil.getNetworkType(context);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("network", network);

        map.put("ad_channel_id", "" + (LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(mContext) : LeLanConfig.ad_channel_id) + "");
        map.put("channel_id", "" + (LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(mContext) : LeLanConfig.channel_id) + "");
        map.put("os_ver", osVer);
        // Other fields from HttpMap are added last, so they overwrite any key of the same name set
        // above.
        map.putAll(HttpMap.getInstance().createOtherMap(context));
        AsynchronousOperationUtil.FacilityActivate(map, new AllbackinfoListener() {
            @Override
            public void allbackinfosuccess(Allbackinfo data) {

                int code = data.getCode();
                String message = data.getMessage();
                LeLanLog.e("phoneActivate 设备激活 code=" + code + " msg=" + message);
                // Only code 0 stores the device value under phoneimei; from then on
                // getServerDeviceId no longer activates. A failure or a network error is only
                // logged and is tried again on the next getServerDeviceId reply.
                if (code == 0) {
                    UploadEventUtils.getInstance().uploadEvent(mContext, "sdkActSucc");
                    SharedPreferencesUtils.setParam(mContext, "phoneimei", devicesIMEI);
                    SharedPreferencesUtils.setParam(context, "code", "" + code);//保存设备激活的code
                } else {
                    LeLanLog.d("激活失败coce:" + code + " msg:" + message);
                }
            }

            @Override
            public void allbackinfoerror() {
                LeLanLog.e("phoneActivate 调用设备激活接口 Error");

            }
        });

    }


    /**
     * Check initialization information
     */
    public void initnetwork() {
        // Starts a fresh init with automatic retries enabled and the retry counter reset.
        startInit(true);
    }

    private void startInit(boolean allowRetry) {
        LeLanLog.d("initnetwork start allowRetry=" + allowRetry + " indexTryTime=" + indexTryTime);
        initnetworkInternal(false, allowRetry);
    }

    /**
     * Used by the reconnect button: one attempt with no automatic retries, so a failure shows the
     * reconnect screen again at once.
     */
    private void initnetworkNoRetry() {
        startInit(false);
    }

    private void initnetworkInternal(final boolean isRetry, final boolean allowRetry) {
        System.out.println("lelan initNetWork......");
        LeLanLog.d("initnetworkInternal isRetry=" + isRetry + " allowRetry=" + allowRetry + " indexTryTime=" + indexTryTime);
        // Only a first attempt resets the counter; retries pass isRetry true so the count keeps
        // growing.
        if (!isRetry) {
            indexTryTime = 0;
        }
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, LeLanInitInfo>() {

                    @Override
                    public LeLanInitInfo doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        long costMs = System.currentTimeMillis();
                        LeLanInitInfo result = null;
                        try {
                            // When offline, a failed result with code 10001 and a check-network
                            // message is built without sending any HTTP request.
                            boolean connected = SystemUtils.getInstance().isNetworkConnected(mContext);
                            LeLanLog.d("initnetwork doInBackground connected=" + connected + " isRetry=" + isRetry + " allowRetry=" + allowRetry);
                            if (!connected) {
                                result = new LeLanInitInfoBuilder()
                                        .setCode(10001)
                                        .setResult(false)
                                        .setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception_check_network")))
                                        .createLeLanInitInfo();
                                LeLanLog.d("initnetwork skip http due to no network");
                            } else {
                                result = LeLanProxy.init();
                            }
                            return result;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return result;
                        } finally {
                            long cost = System.currentTimeMillis() - costMs;
                            LeLanLog.d("initnetwork doInBackground costMs=" + cost + " resultCode=" + (result != null ? result.getCode() : "null"));
                        }
                    }
                })
                .setPostExecute(new IPostExecute<LeLanInitInfo>() {

                    @Override
                    public void onPostExecute(LeLanInitInfo data) {
                        // Stored before the check so that getLeLanInitInfo always shows the latest
                        // attempt, whether it worked or not.
                        leLanInit = data;
                        if (leLanInit != null && leLanInit.isResult()) {
                            indexTryTime = 0;
                            UploadEventUtils.getInstance().uploadEvent(mContext, "sdkInit");
                            try {
                                // The offset is server seconds minus device seconds, saved as a
                                // string. Example: server TS 1000100 and device 1000000 give
                                // "100". No TS gives "0", and a TS that is not numeric gives "".
                                long currTime = System.currentTimeMillis() / 1000;
                                long serverTime = 0;
                                if (!TextUtils.isEmpty(leLanInit.getLelanTS())) {
                                    //sdk 初始化过程中收到的服务器时间 - 设备当前时间 = 设备时间 和服务器时间 的差值
                                    serverTime = Long.parseLong(leLanInit.getLelanTS()) - currTime;
                                } else {
                                    //服务器没有返回时间的，默认差值为0
                                    serverTime = 0;
                                }
                                //保存设备和服务器时间差值
                                SharedPreferencesUtils.setParam(mContext, "server_differ_Time", serverTime + "");

                            } catch (Exception e) {
                                //解析服务器时间失败时置空
                                SharedPreferencesUtils.setParam(mContext, "server_differ_Time", "");
                            }


                            // When the protocol page is hidden, the user counts as agreed, which
                            // allows the agreement log after a registration login.
                            if ("hidden".equals(data.getLeLanUserProtocol())) {
                                SharedPreferencesUtils.setParam(mContext, "agree_protocol", true);
                            }

                            // Captcha config is fetched only when the init info asks for it;
                            // getmSDKConfigInfo returns null until the reply arrives, and then a
                            // bean whose success flag mirrors code 0.
                            if ("display".equals(leLanInit.getLelanCaptcha())) {
                                HashMap<String, String> sdkMap = new HashMap<>();
                                sdkMap.put("type", "captcha");
                                AsynchronousOperationUtil.getSDKConfig(sdkMap, new SDKConfigListener() {
                                    @Override
                                    public void onSdkConfigSuccess(SDKConfigInfo data) {
                                        if (data.getCode() == 0) {
                                            data.setSuccess(true);
                                            mSDKConfigInfo = data;
                                        } else {
                                            data.setSuccess(false);
                                            mSDKConfigInfo = data;
                                        }
                                        setmSDKConfigInfo(mSDKConfigInfo);
                                    }
                                });

                            }


                            // Lets the next newLogin go through initresult, which may log in
                            // silently with a cached token.
                            InitializeFlag = true;
                            LeLanConfig.initResult = true;
                            //关闭网络重试提示
                            TryRequestActivity.dismissIfShowing();
                            iLeLanSDKListener.onInitSuccess(leLanInit.getCode(), leLanInit.getMessage());

                            //尝试上传此前缓存的 SDK 在线时长
                            uploadCachedSDKOnlineTime();

                            //Monitor statistical initialization
                            try {
                                SyMonitorCollectionManager.getInstance().upload(LeLanSDK.getInstance().getContext(), ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()), "start", "sdk_init_success", "", null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // needLogin is set when login was called before init had finished; the
                            // deferred login happens here.
                            if (mContext != null && LeLanConfig.needLogin) {
                                login(mContext);
                            }
                        } else {
                            if (leLanInit == null) {
                                leLanInit = new LeLanInitInfoBuilder()
                                        .setResult(false)
                                        .setCode(10002)
                                        .setMessage("数据异常，请重启应用")
                                        .createLeLanInitInfo();
                            }
                            // Network is checked again here, on the UI thread. Only an offline
                            // failure with retries allowed is retried, three times at most.
                            // Example: offline throughout gives attempts 1 to 4, after which the
                            // counter is 3, which fails the < 3 test, so the failure path runs.
                            boolean noNetwork = !SystemUtils.getInstance().isNetworkConnected(mContext);
                            // A failure with the network up, such as a server error, is never
                            // retried here; it goes straight to the failure path.
                            if (allowRetry && noNetwork && indexTryTime < maxTryTime) {
                                indexTryTime++;
                                LeLanLog.d("initnetwork retry scheduled attempt=" + indexTryTime + "/" + maxTryTime + " delayMs=" + INIT_RETRY_INTERVAL_MS);
                                if (null != mainThreadHandler) {
                                    mainThreadHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            LeLanLog.d("initnetwork retry execute attempt=" + indexTryTime + "/" + maxTryTime);
                                            initnetworkInternal(true, true);
                                        }
                                    }, INIT_RETRY_INTERVAL_MS);
                                } else {
                                    LeLanLog.d("initnetwork retry execute attempt=" + indexTryTime + "/" + maxTryTime);
                                    initnetworkInternal(true, true);
                                }
                                // Returns before the failure callback, so the game hears nothing
                                // until the retries end.
                                return;
                            }
                            LeLanConfig.initResult = false;
                            //Monitor statistical initialization
                            try {
                                SyMonitorCollectionManager.getInstance().upload(LeLanSDK.getInstance().getContext(), ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()), "start", "sdk_init_error", "", null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            int errorCode = leLanInit != null ? leLanInit.getCode() : -1;
                            // Only the offline case resets the counter and shows the reconnect
                            // screen. Reconnect starts one attempt without retries; leaving the
                            // screen gives no further init.
                            if (noNetwork) {
                                indexTryTime = 0;
                                LeLanLog.d("initnetwork show activity: network issue, allowRetry=" + allowRetry);
                                TryRequestActivity.show(mContext, 1, "您的网络信号不太好\n请检查网络后重新尝试", "重新连接", "关闭游戏", new TryRequestActivity.ActionHandler() {
                                    @Override
                                    public void onPositiveClick(int currentCode) {
                                        LeLanLog.d("initnetwork user click reconnect (no retry)");
                                        initnetworkNoRetry();
                                    }
                                });
                            } else {
                                LeLanLog.d("initnetwork show activity: non-network issue, code=" + errorCode);
                            }
                            // Every final failure, offline or not, is reported through onResult
                            // with code 2 and the init message.
                            if (leLanInit != null && iLeLanSDKListener != null) {
                                iLeLanSDKListener.onResult(2, leLanInit.getMessage());
                            }
                        }
                    }
                })
                .start();
    }

    /**
     * 初始化信息回调结果
     */
    private void initresult(final Context context, final ILeLanSDKListener listener) {
        // Assigns the init result to the field and branches on it in one step. A failed init only
        // shows a toast.
        if (result = getInstance().getLeLanInitInfo().isResult()) {
            first_page = leLanInit.getLeLanFirstPage();
            maintain = leLanInit.getLeLanMainTain();
            isForceUp = leLanInit.getLelanIsForceUp();
            LeLanLog.e(" initresult=" + InitializeFlag);
            // "display" means maintenance. The dialog's exit only closes it and shows a toast, so
            // login is not offered.
            if ("display".equals(maintain)) {
                final SystemmaintenancDialog dialog = new SystemmaintenancDialog(context);
                dialog.setmOnExitDialogListener(new SystemmaintenancDialog.OnExitDialogListener() {
                    @Override
                    public void onExit() {
                        dialog.dismiss();
                        ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_system_update"));

                    }
                });
                dialog.show();
            } else if ("hidden".equals(maintain)) {
                // "hidden" tries a silent login with the first cached account. It needs a token
                // and a build without internal experience; it goes through Alllogin with login
                // type 3.
                sddata = UserUtils.getInstance().getLocalAccountInfoCache();
                SelectPhone data = UserUtils.getInstance().getFirstUser(mContext);
                if (null != data) {
                    String token = data.getToken();
                    if (null != token
                            && !"display".equals(getInstance().getLeLanInitInfo().getLelanInternalExperience())
                    ) {
                        // 请求登录
                        HashMap<String, String> map = new HashMap<>();
                        map.put("token", token);
                        map.put("ad_channel_id", "" + (LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(mContext) : LeLanConfig.ad_channel_id) + "");
                        map.put("channel_id", (LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(mContext) : LeLanConfig.channel_id) + "");
                        AsynchronousOperationUtil.Alllogin(mContext, map, 3, LoginUtils.getInstance().loginToListen(mContext, null, false, true));
                    } else {
                        // A cached account without a usable token falls back to the same one-key
                        // or login-page choice as an empty cache.
                        if (token == null) {
                            LeLanLog.e("initresult: cache token empty, skip token login");
                        }
                        if ("display".equals(getInstance().getLeLanInitInfo().getLelanInternalExperience())) {
                            OneKeyLoginUtils.getInstance().oneKeyLogin(mContext,false,true);
                        } else {
                            StartActivityUtil.activityJumpNotFinish(mContext, MainLoginActivity.class);
                        }
                    }
                } else {
                    // With no cached account, the showLoginPage event is recorded before the login
                    // UI opens.
                    UploadEventUtils.getInstance().uploadEvent(mContext, "showLoginPage");
                    if ("display".equals(getInstance().getLeLanInitInfo().getLelanInternalExperience())) {
                        OneKeyLoginUtils.getInstance().oneKeyLogin(mContext,false,true);
                    } else {
                        StartActivityUtil.activityJumpNotFinish(mContext, MainLoginActivity.class);
                    }
                }

            } else {
                // Any other maintenance value, including null, skips the silent login and opens
                // the login UI directly.
                if ("display".equals(getInstance().getLeLanInitInfo().getLelanInternalExperience())) {
                    OneKeyLoginUtils.getInstance().oneKeyLogin(mContext,false,true);
                } else {
                    StartActivityUtil.activityJumpNotFinish(mContext, MainLoginActivity.class);
                }

            }
        } else {
            ToastUtil.showInfo(context, "服务器或者网路异常");
        }
    }

    /**
     * 用户登录
     */
    public void login(Activity context) {

        // Login before initData is refused, so screens never open without a stored Activity.
        if (!LeLanConfig.isInit) {
            Log.i(TAG, "请先初始化后再进行登录");
            return;
        }

        try {
            // The protocol page comes first when it is needed. Permissions and login are then left
            // to that page, since this call stops there.
            if(ProtocolControlUtils.getInstance().judgeShowProtocol(context)){
                StartActivityUtil.activityJumpNotFinish(mContext, AgreementRemindActivity.class);
            }else {
                LeLanLog.d("LeLanSDK login" + isFlag);
                // Only the first call requests the phone-state and storage permissions. The
                // callback calls newLogin whether they are granted or not, and later calls go
                // straight to newLogin.
                if (!isFlag) {
                    isFlag = true;
                    //申请权限
                    mPermissionHelper = new MPermissionHelper(context);
                    //  申请读写权限
                    String[] permissions = new String[]{"android.permission.READ_PHONE_STATE"
                            , "android.permission.WRITE_EXTERNAL_STORAGE"
                            , "android.permission.READ_EXTERNAL_STORAGE"
                    };
                    mPermissionHelper.requestPermission(permissionCallBack, permissions);
                } else {
                    newLogin(true);
                }
            }
        } catch (Exception e) {
            // If the protocol check throws, the same permission-or-login step runs, so an error
            // there never blocks login.
            LeLanLog.d("LeLanSDK login" + isFlag);
            if (!isFlag) {
                isFlag = true;
                //申请权限
                mPermissionHelper = new MPermissionHelper(context);
                //  申请读写权限
                String[] permissions = new String[]{"android.permission.READ_PHONE_STATE"
                        , "android.permission.WRITE_EXTERNAL_STORAGE"
                        , "android.permission.READ_EXTERNAL_STORAGE"
                };
                mPermissionHelper.requestPermission(permissionCallBack, permissions);
            } else {
                newLogin(true);
            }
        }
    }

    public void openTapTapComment() {

        TapTapUtils.getInstance().openTapTapComment();
    }

    public boolean isSupportTapTapComment() {

        return TapTapUtils.getInstance().isSupportComment();
    }

    /**
     * Clears the one-key success state and sets the switch flags before the login page opens. The
     * online time is uploaded first so that the old account's session is sent before the new
     * login.
     */
    public void switchAccount(Activity context) {
        OneKeyLoginUtils.getInstance().setIsSuccess(false);
        LeLanConfig.SWITCH_ACCOUNT = true;
        LeLanConfig.IS_CLICK = true;
        JavaMethod.isSwitchAccount = true;
        SDKTimesUtils.getInstance().uploadingSDKTime();
        StartActivityUtil.activityJumpNotFinish(context, MainLoginActivity.class);
    }

    /**
     * 退出游戏对话框
     */
    public void exit(final Activity context, final ILeLanSDKListener leLanSDKListener) {
        try {
            if (LeLanConfig.isInit && null != context) {
                final Dialog create = new WarningDialog.Builder(context)
                        .setTitle(LanguageUtil.showString(context,"lelangf_back_game"))
                        .setMessage(LanguageUtil.showString(context,"lelangf_confirm_back_game"))
                        .setPositiveButton(LanguageUtil.showString(context,"lelangf_back_game"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                leLanSDKListener.exit(8, LanguageUtil.showString(context,"lelangf_back_show"));
                                System.exit(0);
                            }
                        }).create();

                if (!context.isFinishing() && null != create) {
                    create.show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logout(Activity activity, ILeLanSDKListener leLanSDKListener) {
        System.exit(0);
    }

    public void setGameToken(String token) {
        LeLanConfig.game_token = token;
    }

    /***设置区服信息**/
    public void setLoginZoneParams(String loginZoneParams) {
        try {
            if (TextUtils.isEmpty(loginZoneParams)) {
                this.loginZoneParams = "";
            } else {
                if (null != LeLanSDK.getInstance().getLoginData()) {
                    LoginData loginData = LeLanSDK.getInstance().getLoginData();
                    JSONObject jsonObject = new JSONObject(loginZoneParams);
                    jsonObject.put("account", loginData.getData().getAccount_id());
                    jsonObject.put("ts", loginData.getData().getTs());
                    jsonObject.put("tick", loginData.getData().getTick());
                    jsonObject.put("account_name", loginData.getData().getName());
                    jsonObject.put("is_user_copy_login","1");
                    this.loginZoneParams = jsonObject.toString();
                }

            }
        } catch (Exception e) {
            this.loginZoneParams = "";
        }
    }

    public String getLoginZoneParams() {
        return loginZoneParams;
    }

    /**
     * 支付结果回调
     */
    public void payCallBack(String ProductInfo, int state, String statement, String transaction) {
        iLeLanSDKListener.onPaySuccess(ProductInfo, state, statement, transaction);
        if(TapTapUtils.getInstance().getInitStatus()){

            TapTapUtils.getInstance().logPurchasedEvent(ProductInfo,transaction,state);
        }
    }

    /**
     * 游戏在登录并创建角色之后，上报角色信息
     */
    public void updateRoleInfo(HashMap<String, String> roleMap) {
        // A new bean is built on every call, so keys missing from the map become null. The create
        // time keeps its previous value when the key is absent.
        roleInfoBean = new LeLanRoleInfoBean();
        roleInfoBean.setRoleId(roleMap.get("role_id"));
        roleInfoBean.setRoleName(roleMap.get("role_name"));
        roleInfoBean.setServerName(roleMap.get("server_name"));
        roleInfoBean.setRoleScore(roleMap.get("role_score"));
        roleInfoBean.setRoleType(roleMap.get("role_data_type"));
        roleInfoBean.setServerId(roleMap.get("server_id"));
        roleInfoBean.setRoleCreateTime(roleMap.get("role_create_time"));
        if (roleMap.get("role_create_time") !=null ){
            // A role_create_time that is not numeric throws NumberFormatException to the caller,
            // after the bean has already been replaced.
            roleCreateTime = Long.parseLong(roleMap.get("role_create_time"));
        }
        LeLanLog.d("updateRoleInfo roleCreateTime =" + roleCreateTime);

        // Role type "6" triggers the red-packet check once; isShow stays true until onSwitch
        // clears it, so later reports do not send message 25 again.
        if ("6".equals(roleInfoBean.getRoleType()) && !isShow){
            isShow = true;
            GeneralUtils.sendMessageToCallback(25,null);
        }

    }

    /**
     * These lifecycle hooks only log; the game may call them freely.
     */
    public void onNewIntent(Activity context) {
        LeLanLog.e("onNewIntent");
    }

    public void onPause(Activity context) {
        LeLanLog.e("onpause");
    }

    public void onResume(Activity context) {
    }

    public void onStop(Activity context) {
        LeLanLog.e("onstop");
    }

    public void onRestart(Activity context) {
        LeLanLog.e("onrestart");
    }

    /**
     * 在游戏切换账号后返回登录结束之后
     */
    public void onSwitch(Activity activity) {
        // Does nothing before initData has set the listener. Otherwise it uploads the session
        // time, hides both floating balls, re-arms the red-packet check, tells the game and clears
        // the stored role.
        if (null == iLeLanSDKListener) {
            return;
        }
        LeLanConfig.SWITCH_ACCOUNT = true;
        LeLanConfig.IS_CLICK = true;
        LeLanLog.e("点击了切换账号");
        // 上传 SDK 在线时长
        SDKTimesUtils.getInstance().uploadingSDKTime();
        FloatingView.get().hideDialog();
        isShow = false;
        RedFloatingView.get().hideDialog();
        iLeLanSDKListener.onSwitch();
        UploadEventUtils.getInstance().uploadEvent(mContext, "showLoginPage");
        LeLanSDK.getInstance().roleInfoBean = null;
    }

    /**
     * Frees the permission helper and clears isFlag, so the next login requests permissions again.
     */
    public void onDestroy() {
        if (null != mPermissionHelper) {
            mPermissionHelper.destroy();
        }
        isFlag = false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Lets the permission helper finish its request first; request code 11003 is the camera
        // permission for scanning.
        if (null != mPermissionHelper) {
            mPermissionHelper.handleRequestPermissionsResult(requestCode, permissionCallBack, grantResults);
        }

        // 相机权限回调
        if (requestCode == 11003) {
            AlterDialogUtils.getInstance().dismissDialog();

            // 0 is PackageManager.PERMISSION_GRANTED. The scanner is started with request 11002,
            // whose result onActivityResult sends to scanVerify.
            if (ActivityCompat.checkSelfPermission(mContext, "android.permission.CAMERA") == 0) {
                Intent intent = new Intent(mContext, CaptureActivity.class);
                mContext.startActivityForResult(intent, 11002);
            }
        }
    }

    /**
     * 透传信息请求地址
     *
     * @param info
     */
    public void openWebShow(String info) {

        // Logs the pass-through info and hands it to openWebPage.
        LeLanLog.i("openWebShow 透传信息：" + info);
        openWebPage(info);
    }

    /**
     * 跳转论坛主页
     */
    public void openForum() {
        StartActivityUtil.activityJumpNotFinish(mContext, ForumActivity.class);
    }

    /**
     * 透传跳转
     *
     * @param info
     */
    public void openWebPage(String info) {

        // The page is picked from "type", or from "page" when type is empty: forum, account (web
        // page with the "my" tab), help (account center) or other (third-party URL). Any other
        // value opens the service centre with the raw text as trans_info. Example:
        // {"page":"forum"} opens ForumActivity.
        try {

            if (TextUtils.isEmpty(info)) {
                ToastUtil.showInfo(mContext, "参数不能为空，请检查后再调用~~");
                return;
            }

            // Text that is not JSON is only printed, and no page opens.
            JSONObject localObject = new JSONObject(info);
            String type = localObject.optString("type");

            if (TextUtils.isEmpty(type)) {
                type = localObject.optString("page");
            }

            if (TextUtils.isEmpty(type)) {
                ToastUtil.showInfo(mContext, "传输类型错误，没有找到目标页面，请检查后再试~~");
                return;
            }

            switch (type) {

                case "forum"://论坛
                    if (getInstance().getContext() != null) {
                        Intent intent = new Intent(getInstance().getContext(), ForumActivity.class);
                        // Every page except the service centre gets the whole raw text as
                        // json_params, so it can read the extra keys itself.
                        intent.putExtra("json_params", info);
                        getInstance().getContext().startActivity(intent);
                    }
                    break;
                case "account"://帮助帐户
                    String url = localObject.optString("url");
                    String navigation = localObject.optString("navigation");
                    if (getInstance().getContext() != null) {
                        Intent intent = new Intent(getInstance().getContext(), WebServiceActivity.class);
                        intent.putExtra("page", "my");
                        intent.putExtra("loadWebViewLink", url);
                        intent.putExtra("json_params", info);
                        intent.putExtra("navigation", navigation);
                        getInstance().getContext().startActivity(intent);
                    }

                    break;
                case "help"://个人中心
                    if (null != getInstance().getContext()) {
                        Intent intent = new Intent(getInstance().getContext(), AccountCenter.class);
                        intent.putExtra("json_params", info);
                        getInstance().getContext().startActivity(intent);
                    }
                    break;
                case "other"://第三方
                    String mUrl = localObject.optString("url");
                    String mNavigation = localObject.optString("navigation");
                    if (null != getInstance().getContext()) {

                        Intent intent = new Intent(getInstance().getContext(), WebServiceActivity.class);
                        intent.putExtra("loadWebViewLink", mUrl);
                        intent.putExtra("json_params", info);
                        intent.putExtra("navigation", mNavigation);
                        getInstance().getContext().startActivity(intent);
                    }
                    break;

                default://客服中心
                    if (null != getInstance().getContext()) {
                        Intent intent = new Intent(getInstance().getContext(), ServiceActivity.class);
                        intent.putExtra("trans_info", info);
                        getInstance().getContext().startActivity(intent);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 帮助帐户
     */
    public void openHelpAc() {
        // Does nothing until initData has stored an Activity.
        if (null != LeLanSDK.getInstance().getContext()) {
            StartActivityUtil.activityJumpNotFinish(LeLanSDK.getInstance().getContext(), AccountCenter.class);
        }

    }

    public void showVisitorsTime(int type, RealNameListener listener) {
        // Stores the listener and answers at once with code 23 and value 0, without a network
        // call.
        mRealNameListener = listener;
        mRealNameListener.isRealName(23, 0);
    }

    private RealNameListener mRealNameListener;

    /**
     * 打开【登陆管理】activity
     */
    public void openLoginManager(Activity activity) {
        // Opens the login manager from the given Activity rather than the stored one.
        Intent intent = new Intent(activity, LoginManagerActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 尝试上传此前缓存的 SDK 在线时长
     * Try to upload SDK online time cached before
     */
    private void uploadCachedSDKOnlineTime() {

        // Replays each stored online-time row through SDKTimesUtils after init succeeds. Any
        // Throwable is logged, so a database failure cannot break the init callback.
        try {
            // 读取总时长
            List<UserOnlineTimeBean> userOnlineTimeBeans = DBUtils.getInstance().selectis();
            if (null == userOnlineTimeBeans || userOnlineTimeBeans.isEmpty()) {
                return;
            }
            for (int i = 0; i < userOnlineTimeBeans.size(); i++) {
                UserOnlineTimeBean userOnlineTimeBean = userOnlineTimeBeans.get(i);
                if (null != userOnlineTimeBean) {
                    SDKTimesUtils.getInstance().setSDKOnlineTimes(userOnlineTimeBean.getType(), userOnlineTimeBean.getToken(), userOnlineTimeBean.getDuration(), userOnlineTimeBean.getAccountid());
                }
            }
        } catch (Throwable e) {
            LeLanLog.e("uploadCachedSDKOnlineTime exception: " + e.getMessage());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Request 11002 sends the scanned text to scanVerify; an empty
        // result shows a scan-failed toast.
        if (requestCode == 11002 && resultCode == -1) {
            //处理扫描结果（在界面上显示）
            String result = data.getExtras().getString("qr_scan_result");
            if (!TextUtils.isEmpty(result)) {
                ScanUtils.getInstance().scanVerify(mContext, result);
            } else {
                ToastUtil.showInfo(mContext, "扫描失败");
            }
        } else if (requestCode == 11005 && resultCode == -1) {
            //处理扫描结果（在界面上显示）
            String result = data.getExtras().getString("qr_scan_result");
            if (!TextUtils.isEmpty(result)) {
                try {

                    // For 11005, JSON of type "ar_qrcode" sends its content to getQrCodeInfo. Any
                    // other JSON, or text that is not JSON, falls back to scanVerify.
                    JSONObject jsonObject = new JSONObject(result);
                    if("ar_qrcode".equals(jsonObject.optString("type"))){
                        String content = jsonObject.optString("content");
                        ScanUtils.getInstance().getQrCodeInfo(mContext, content);
                    }else{
                        ScanUtils.getInstance().scanVerify(mContext, result);
                    }
                } catch (Exception e) {
                    ScanUtils.getInstance().scanVerify(mContext, result);
                }
            } else {
                ToastUtil.showInfo(mContext, "扫描失败");
            }
        }

        // Every result, whatever its code, is also passed to LoginUtils for third-party login
        // flows.
        LoginUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 调用第三方的包
     *
     * @param mContext
     * @param packageName
     */
    public void jumpOtherApp(final Activity mContext, final String packageName) {
        // A null Activity or an empty package name returns at once; a toast is shown only when
        // there is an Activity to show it on.
        if (mContext == null || TextUtils.isEmpty(packageName)) {
            if (mContext != null) {
                ToastUtil.showInfo(mContext, "跳转第三方应用失败，请检查传入参数~~");
            }
            return;
        }

        try {
            // Any exception from the launch, as when the package has no launch intent, is taken as
            // not installed and shows the install toast.
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
            mContext.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showInfo(mContext, "检查到您手机没有安装此应用，请安装后使用该功能");
        }
    }

    /**
     * Application 创建时的初始化
     */
    public void lelanApplicationInit(final Application application) {
        // Meant for Application.onCreate: gives DouYin the Application and starts sensor
        // collection on a pool thread.
        DouYinUtils.getInstance().setApplicationByCreate(application);
        ThreadPoolManager.getInstence().putExecutableTasks(new Runnable() {
            @Override
            public void run() {
                SensorUtils.getInstance().sensorChanged(application.getApplicationContext());
            }
        });
    }

    /**
     * 打开生态用户列表
     */
    public void openEcologyInfo(String info) {
        // Saves the JSON for the ecology screens and opens the user list; nothing happens without
        // an Activity or with empty info.
        if (mContext != null && !TextUtils.isEmpty(info)) {
            EcologyUtils.getInstance().saveJsonInfo(info);
            Intent intent = new Intent(mContext, UserListActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * 打开生态角色信息
     */
    public void openEcologyRoleInfo(String info) {
        if (mContext != null && !TextUtils.isEmpty(info)) {
            try {
                // The JSON is saved before parsing, so bad JSON still replaces the saved info,
                // though no screen opens and the error is swallowed.
                EcologyUtils.getInstance().saveJsonInfo(info);
                Intent intent = new Intent(mContext, AnalysisActivity.class);
                JSONObject jsonObject = new JSONObject(info);
                intent.putExtra("rid", jsonObject.optString("rid"));
                intent.putExtra("srv_id", jsonObject.optString("srv_id"));
                mContext.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 支付
     */
    public void pay(Activity activity, LeLanPayParams params) {
        // Marks when the pay page started for pay monitoring, then pays from the Activity stored
        // by initData.
        MonitorPay.setStartPayPage(System.currentTimeMillis());
        PayUtils.getInstance().pay(mContext, params);
    }

    public void runOnMainThread(Runnable runnable) {
        // mainThreadHandler is built with the object, so the post path is the one normally taken;
        // the Activity fallback runs only without it.
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
            return;
        }
        if (context != null) {
            context.runOnUiThread(runnable);
        }
    }

    /**
     * 在主线程弹出提示
     */
    public void showTips(final Activity mcontext, final String str) {
        if (mcontext == null) {
            return;
        }
        // On the main thread the toast shows at once; from another thread it is posted, because a
        // toast must be shown from a thread with a looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(mcontext, str, Toast.LENGTH_LONG).show();
        } else {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mcontext, str, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public void setQrCodeInfoListener(QrCodeInfoListener qrCodeInfoListener) {
        this.qrCodeInfoListener = qrCodeInfoListener;
    }

    public void triggerDexCrash() {
    }

    public void triggerSoCrash() {
    }

}
