/*
 * Holds event-name constants and a singleton that hands event work to ThreadPoolManager's shared
 * pool. setUploadServerDevStr passes a string to IntegratedataSDK on a pool thread, so it returns
 * before that call runs. uploadEvent builds a JSON object holding the event name and logs it.
 */
package com.taldalia.game.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taldalia.game.IntegratedataSDK;

import org.json.JSONObject;

/**
 * @Describe 处理数据上报的工具类
 */
public class UploadEventUtils {

    /**
     * The string values below, not the constant names, are what go into the JSON as eventType.
     */
    public static final String TAG = "UploadEventUtils";
    /**
     * sdk初始化
     */
    public static final String SDK_INIT = "sdkInit";

    /**
     * 游戏进入后台
     */
    public static final String APP_IS_BACKGROUND = "appIsBackground";

    /**
     * 游戏进入前台
     */
    public static final String APP_IS_FRONT = "appIsFront";

    /**
     * 游戏激活
     */
    public static final String SDK_ACTIVE = "sdkActSucc";

    /**
     * 游戏登录成功
     */
    public static final String SDK_LOGIN_SUCCESS = "sdkLoginSucc";

    /**
     * 游戏注册成功
     */
    public static final String SDK_REGISTER_SUCCESS = "sdkRegisterSucc";

    /**
     * 自动登录页面显示
     */
    public static final String SHOW_AUTO_LOGIN_PAGE = "showAutoLoginPage";

    /**
     * 登录页面显示
     */
    public static final String SHOW_LOGIN_PAGE = "showLoginPage";

    /**
     * 实名认证页面显示
     */
    public static final String SHOW_REAL_NAME_PAGE = "showRealNamePage";

    /**
     * 选服页面显示
     */
    public static final String SHOW_SELECT_SERVER_PAGE = "showSelectServerPage";

    //----------------------登录页面显示的上报--------------------
    public static final String ACCOUNT_LOGIN_PAGE_SHOW = "accountLoginPageShow";
    /**
     * Each login page has a show event and a logon event; for example, the QUICK_PHONE pair sends
     * quickLoginPageShow and quickLoginLogon.
     */
    public static final String PHONE_LOGIN_PAGE_SHOW = "phoneLoginPageShow";
    public static final String TOKEN_LOGIN_PAGE_SHOW = "tokenLoginPageShow";
    public static final String QUICK_PHONE_LOGIN_PAGE_SHOW = "quickLoginPageShow";
    public static final String QUICK_REGISTER_PAGE_SHOW = "quickRegisterPageShow";

    //----------------登录页登录按钮点击事件的上报-----------------
    public static final String ACCOUNT_LOGIN_PAGE_CLICK_LOGON = "accountLoginLogon";
    public static final String PHONE_LOGIN_PAGE_CLICK_LOGON = "phoneLoginLogon";
    public static final String TOKEN_LOGIN_PAGE_CLICK_LOGON = "tokenLoginLogon";
    public static final String QUICK_PHONE_LOGIN_PAGE_CLICK_LOGON = "quickLoginLogon";
    public static final String QUICK_REGISTER_PAGE_CLICK_REGISTER = "quickRegisterLogon";

    /**
     * 手机快速登录界面点击更换手机
     */
    public static final String QUICK_PHONE_LOGIN_PAGE_CLICK_OTHER_PHONE = "quickLoginChange";

    /**
     * 手机号登录页面点击获取验证码
     */
    public static final String PHONE_LOGIN_PAGE_CLICK_VERIFY_CODE = "phoneLoginCode";

    /**
     * 点击同意协议按钮点击事件上报---手机号登录页面点击查看协议
     */
    public static final String PHONE_LOGIN_PAGE_CLICK_PROTOCOL = "phoneLoginCheck";

    /**
     * 点击同意协议按钮点击事件上报---手机号快速登录页面点击同意协议
     */
    public static final String QUICK_PHONE_LOGIN_PAGE_CLICK_PROTOCOL = "quickLoginCheck";

    /**
     * 点击实名认证
     */
    public static final String REAL_NAME_PAGE_CLICK_ATTESTATION = "realNameAttestation";

    /**
     * 点击切换账号
     */
    public static final String TOKNE_LOGIN_PAGE_CLICK_SWITCH = "tokenLoginSwitchAccount";

    /**
     * 自动登录页面点击切换账号
     */
    public static final String AUTO_LOGIN_CLICK_SWITCH_ACCOUNT = "autoLoginClickSwitchAccout";



    /**
     * volatile, so the double-checked getInstance never hands out a partly built instance.
     */
    public static volatile UploadEventUtils uploadEventUtils;

    public static UploadEventUtils getInstance() {
        if (uploadEventUtils == null) {
            synchronized (UploadEventUtils.class) {
                if (uploadEventUtils == null)
                    uploadEventUtils = new UploadEventUtils();
            }
        }
        return uploadEventUtils;
    }

    /**
     * The context and string are captured by the runnable and used later on a pool thread, so a
     * caller cannot tell when the value reaches IntegratedataSDK.
     */
    public void setUploadServerDevStr(Context context, String serverDevStr) {
        ThreadPoolManager.getInstence().putExecutableTasks(new Runnable() {
            @Override
            public void run() {
                IntegratedataSDK.getInstance().setServerDevStr(serverDevStr, context);

            }
        });

    }
    /**
     * 处理上报事件，各个业务处统一调用此方法
     */
    public void uploadEvent(Context context, String eventType) {
        try {
            JSONObject jsonObject = new JSONObject();
            // A null or empty eventType leaves the object empty and logs "event type{}";
            // uploadEvent(ctx, SDK_INIT) logs event type{"eventType":"sdkInit"}.
            if (!TextUtils.isEmpty(eventType))
                jsonObject.put("eventType", eventType);
            Log.i(TAG, "event type" + jsonObject.toString());

            ThreadPoolManager.getInstence().putExecutableTasks(new Runnable() {
                @Override
                public void run() {

                }
            });
        } catch (Exception e) {
        }
    }
}
