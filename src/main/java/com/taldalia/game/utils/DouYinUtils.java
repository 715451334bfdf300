/*
 * Wraps the GBCommonSDK game SDK for Douyin login, phone binding and data reporting, and keeps it
 * off unless the app's assets enable it. setApplicationByCreate and init share a config read that
 * runs once per process. init also records whether the game runs in the cloud, and
 * judgeLoginStatus combines the two results as the gate for the public entry points. After init
 * succeeds, login asks the Aweme service for authorization, keeps the returned auth code and sends
 * it with the common request parameters to the game server; bindAccount later reuses that code.
 * onAccountLogin and onAccountRegister forward server results to the data link service only after
 * init has succeeded.
 */
package com.taldalia.game.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse;
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGameLoginData;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService;
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService;
import com.taldalia.game.net.HttpMap;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.ui.activity.PhoneBinding;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.TaldaLiaLog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class DouYinUtils {
    private static final String TAG = "DouYinUtils";
    /**
     * Set only by the init success callback and never reset. login, onAccountLogin and
     * onAccountRegister do nothing while it is false, and init returns early once it is true.
     */
    private boolean isToutiaoInited;
    /**
     * Holds the code from the last successful authorization. It stays empty until then, which
     * makes bindAccount log an error instead of sending a request.
     */
    private String authCode = "";

    /**
     * Filled by init from GBCommonSDK.isRunningCloud. Until init runs it stays false, so
     * judgeLoginStatus then depends on the config alone.
     */
    private boolean isRunningCloud = false;
    private boolean hasDouYinConfig = false;

    /**
     * Set before the config is read, so the check runs once per process even when it fails. Later
     * calls keep the first result, whatever context they pass.
     */
    private boolean hasCheckedDouYinConfig = false;

    public boolean isToutiaoInited() {
        return isToutiaoInited;
    }

    private DouYinUtils() {

    }

    private static volatile DouYinUtils douYinUtils;

    /**
     * Double-checked locking on the volatile field builds only one instance, even under concurrent
     * first calls.
     */
    public static DouYinUtils getInstance() {
        if (douYinUtils == null) {
            synchronized (DouYinUtils.class) {
                if (douYinUtils == null) {
                    douYinUtils = new DouYinUtils();
                }
            }
        }
        return douYinUtils;
    }

    private void checkDouYinConfig(Context activity) {
        if (hasCheckedDouYinConfig) {
            return;
        }
        hasCheckedDouYinConfig = true;
        try {
            // config.json is opened only to prove that it exists. A missing file throws, which
            // leaves hasDouYinConfig false.
            InputStream open = activity.getAssets().open("config.json");
            open.close();

            Properties properties = new Properties();
            try (InputStreamReader is = new InputStreamReader((activity.getAssets().open("taldalia_channel_config.properties")), StandardCharsets.UTF_8)) {
                properties.load(is);
            }
            String douYinCfg = properties.getProperty("Douyin_Config");
            // Because of the trim, a value of " 0 " disables the feature, and so does a missing
            // key. Any other non-empty value, such as "1", enables it.
            if (TextUtils.isEmpty(douYinCfg) || "0".equals(douYinCfg.trim())) {
                hasDouYinConfig = false;
            } else {
                hasDouYinConfig = true;
            }
        } catch (Throwable e) {
            // Any failure, including a missing properties file, counts as having no config.
            hasDouYinConfig = false;
            e.printStackTrace();
        }
    }

    /**
     * True only when the assets enable the feature and the game is not running in the cloud.
     */
    public boolean judgeLoginStatus() {
        return hasDouYinConfig && !isRunningCloud;
    }

    public void init(final Activity activity) {
        try {
            // A failed init leaves the flag false, so a later call runs the whole sequence again.
            if (isToutiaoInited) {
                return;
            }
            if (activity == null) {
                LeLanLog.i("init GBCommonSDK  activity is null");
                return;
            }

            // Refreshed on each attempt before the gate below, because judgeLoginStatus reads it.
            isRunningCloud = GBCommonSDK.isRunningCloud();

            checkDouYinConfig(activity);
            if (!judgeLoginStatus()) {
                return;
            }
            // The game activity is registered before init is called.
            GBCommonSDK.setGameActivity(activity);
            GBCommonSDK.init(activity, new InitCallback() {
                @Override
                public void onFailed(int i, String s) {
                    LeLanLog.i("init GBCommonSDK  onFailed! code:" + i + "msg:" + s);
                }

                @Override
                public void onSuccess() {
                    LeLanLog.i("init GBCommonSDK  onSuccess");
                    isToutiaoInited = true;
                    //游戏激活信息打点
                    Object busy = SharedPreferencesUtils.getParam(activity, "isFirstLaunch", true);
                    // The flag defaults to true, so a first launch reports activation. It is set
                    // to false only when onGameActive returns true, so a failed report is retried
                    // after the next successful init.
                    if (busy == null || (boolean) busy) {
                        if (GBCommonSDK.getService(IDataLinkService.class).onGameActive()) {
                            LeLanLog.i("GBCommonSDK onGameActive success");
                            SharedPreferencesUtils.setParam(activity, "isFirstLaunch", false);
                        }
                    }
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void login(final Activity activity) {
        try {
            if (judgeLoginStatus()) {
                LeLanLog.i("调用登录....");
                // A login attempted before init has succeeded returns silently, with no message.
                if (!isToutiaoInited) {
                    return;
                }
                douYinAuthorize(activity);
            }
        } catch (Throwable e) {
            // Only exceptions thrown here while authorization is starting reach this toast.
            // Results that arrive later in the callback do not.
            ToastUtil.showInfo(activity, "抖音登录失败");
            e.printStackTrace();
        }
    }

    /**
     * 直接使用抖音账号登录  开启抖音授权登录（登录以及注册都使用一个方法）
     * <p>
     * activity : 当前上下文对象
     */
    private void douYinAuthorize(final Activity activity) {
        // Authorization runs asynchronously, and its result arrives in onResponse. The returned
        // code only reports whether the request could start.
        int code = GBCommonSDK.getService(IAwemeService.class).authorize(activity,
                "user_info", new AwemeAuthCallback() {
                    @Override
                    public void onResponse(AuthResponse response) {
                        if (response.isSuccess()) {
                            // The code is stored before the exchange, so bindAccount can reuse it
                            // even if the server login fails.
                            authCode = response.authCode;
                            LeLanLog.i("授权成功 ");
                            getAccessToken(activity, authCode);
                        } else if (!response.isCancel()) {
                            LeLanLog.i("授权失败 " + "errorCode=" + response.errorCode
                                    + " msg=" + response.errorMsg);
                        }
                    }
                });
        // 1: 抖音授权不可用
        if (code == 1) {
            ToastUtil.showInfo(activity, "抖音授权登录不可用");
        }
    }

    private void getAccessToken(Context context, String code) {
        try {
            HashMap<String, String> loginCodeReq = new HashMap<>();
            // auth_code is put first, so if the common parameter map carries the same key, putAll
            // overwrites it.
            loginCodeReq.put("auth_code", code);
            Map<String, String> parameterMap = HttpMap.getInstance().createOtherMap(context);
            loginCodeReq.putAll(parameterMap);
            // The context is cast to Activity for the login listener. A non-activity context
            // throws ClassCastException, which the catch only prints.
            AsynchronousOperationUtil.douyinLogin(context,
                    false,
                    loginCodeReq,
                    LoginUtils.getInstance().loginToListen((Activity) context, null, false, false));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定手机号到抖音账号
     *
     * @param context   当前 activity
     * @param parameter 参数
     */
    public void bindAccount(Context context, Map<String, String> parameter) {
        if (judgeLoginStatus()) {
            // Needs an auth code from an earlier successful authorization in this process.
            if (!TextUtils.isEmpty(authCode)) {
                // The code is added into the caller's own map, so the caller still sees that entry
                // afterward.
                parameter.put("auth_code", authCode);
                AsynchronousOperationUtil.phoneBindByDouYinAccount(context,
                        parameter,
                        LoginUtils.getInstance().loginToListen((Activity) context, null, false, false));
            } else {
                TaldaLiaLog.e("抖音授权码为空");
            }
        }
    }

    /**
     * @param userId    登录到游戏服务器之后，游戏服务器返回的用户 id
     * @param loginTime 登录到游戏服务器之后，游戏服务器返回的用户登陆时间  （秒）
     */
    public void onAccountLogin(String userId, String loginTime) {
        // Reporting needs both the gate and a finished init. An empty userId skips the SDK call
        // and logs a failure.
        if (judgeLoginStatus() && isToutiaoInited) {
            boolean isSuccess = false;
            if (!TextUtils.isEmpty(userId)) {
                long time;
                if (!TextUtils.isEmpty(loginTime)) {
                    try {
                        // loginTime must be whole seconds. A value like "abc" fails to parse and
                        // falls back to the current time, computed as currentTimeMillis / 1000.
                        time = Long.parseLong(loginTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                        time = System.currentTimeMillis() / 1000;
                    }
                } else {
                    time = System.currentTimeMillis() / 1000;//秒
                }
                isSuccess = GBCommonSDK.getService(IDataLinkService.class).
                        onAccountLogin(userId, time);
            }
            if (isSuccess) {
                LeLanLog.i("GBCommonSDK onAccountLogin success");
            } else {
                LeLanLog.i("GBCommonSDK onAccountLogin failed");
            }
        }
    }

    /**
     * @param userId 用户注册 id
     */
    public void onAccountRegister(String userId) {
        // Uses the same gate as onAccountLogin. An empty userId is logged as a failure without
        // calling the SDK.
        if (judgeLoginStatus() && isToutiaoInited) {
            boolean isSuccess = false;
            if (!TextUtils.isEmpty(userId)) {
                isSuccess = GBCommonSDK.getService(IDataLinkService.class).
                        onAccountRegister(userId);
            }
            if (isSuccess) {
                LeLanLog.i("GBCommonSDK onAccountRegister success");
            } else {
                LeLanLog.i("GBCommonSDK onAccountRegister failed");
            }
        }
    }

    public void openBindActivity(Context context) {
        if (judgeLoginStatus()) {
            // Opens PhoneBinding with the extras other_binding and douyin_login both set to true.
            // Nothing opens while the gate is closed.
            Intent intent = new Intent(context, PhoneBinding.class);
            intent.putExtra("other_binding", true);
            intent.putExtra("douyin_login", true);
            context.startActivity(intent);
        }
    }

    /**
     * 在application中初始化本sdk
     */
    public void setApplicationByCreate(Application application) {
        try {
            // Running the check here with the application caches the config result, so the later
            // check in init reuses it.
            checkDouYinConfig(application);
            if (!hasDouYinConfig) {
                return;
            }
            // GBCommonSDK.onCreate is called only when the assets enable the feature. Unlike init,
            // this path does not check cloud mode.
            GBCommonSDK.onCreate(application);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a login only if the cloud game service is not yet logged in. A result with code 0 and
     * a non-null access token is wrapped as a JSON object with the key access_token and passed to
     * TaldaLiaSDK.onLoginResult. Any other result is only logged.
     */
    private void douyinCloudGameLogin(Activity activity) {
        if (!GBCommonSDK.getService(ICloudGameService.class).isLogin()) {
            LeLanLog.i("cloud login");
            GBCommonSDK.getService(ICloudGameService.class).login(new CloudGameLoginCallback() {
                @Override
                public void onResult(int code, String message, CloudGameLoginData data) {
                    if (code == 0 && data != null && data.getAccessToken() != null) {
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("access_token", data.getAccessToken());
                            TaldaLiaSDK.getInstance().onLoginResult(jo.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        LeLanLog.i("登录失败：code=" + code + ",msg=" + message);
                    }
                }
            });
        }
    }
}
