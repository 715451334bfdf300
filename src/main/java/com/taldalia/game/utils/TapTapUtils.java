/*
 * Wraps the TapTap SDK for initialisation, login, purchase reporting, update checks and the review
 * page. Settings come from RhSettingUtil's bean, where the client id and token must both be
 * non-empty and separate status flags switch login and update on. init(Context) must succeed
 * before getInitStatus and isSupportComment return true, and it then calls the no-argument init to
 * keep screen adaptation off the TapTap update dialog. Login runs from the TapTap callback into
 * getAccessToken, which posts the token JSON and channel parameters through
 * AsynchronousOperationUtil.tapLogin, and LoginUtils's listener handles the result.
 */
package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.RhSettingConfigBean;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.net.HttpMap;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.utils.log.LeLanLog;
import com.taptap.sdk.core.TapTapEvent;
import com.taptap.sdk.core.TapTapPurchasedEvent;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.AccessToken;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;
import com.taptap.sdk.review.TapTapReview;
import com.taptap.sdk.update.TapTapUpdate;
import com.taptap.sdk.update.TapTapUpdateCallback;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * TapTap 相关功能工具类
 */
public class TapTapUtils {
    private static final String TAG = "TapTapUtils";

    /**
     * Single shared instance, created on first use by getInstance.
     */
    private static TapTapUtils tapTapUtils;
    /**
     * Set to true only after TapTapSdk.init returns without throwing, and nothing here sets it
     * back to false.
     */
    private boolean isInit = false;//是否初始化成功

    private TapTapUtils() {

    }

    /**
     * Checks, takes the class lock, then checks again, so concurrent first callers build only one
     * instance.
     */
    public static TapTapUtils getInstance() {
        if (tapTapUtils == null) {
            synchronized (TapTapUtils.class) {
                if (tapTapUtils == null)
                    tapTapUtils = new TapTapUtils();
            }
        }
        return tapTapUtils;
    }

    /**
     * 接口设置--更新情况配置，true：进行检测，默认，false默认不进行检测
     */
    private boolean judgeUpdateStatus() {
        // The result is true only when the bean and its data exist, taptap_update_status is
        // exactly 1, and both client id and token are non-empty; a status of 0 or 2 gives false
        // even with valid credentials.
        boolean isUpdate = false;
        RhSettingConfigBean bean = RhSettingUtil.getInstance().getBean();
        if (bean != null && bean.getData() != null) {
            int taptap_update_status = bean.getData().getTaptap_update_status();
            if (taptap_update_status == 1) {
                String client_id = bean.getData().getLe_lan_taptap_client_id();
                String client_token = bean.getData().getLe_lan_taptap_client_token();
                if (!TextUtils.isEmpty(client_id) && !TextUtils.isEmpty(client_token)) {
                    isUpdate = true;
                }
            }
        }
        return isUpdate;
    }

    /**
     * 获取TapTap初始化是否成功
     */
    public boolean getInitStatus() {
        return isInit;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        try {
            // There is no null check on the bean or its data here, so a missing bean throws
            // NullPointerException, which the catch below absorbs, and isInit stays false.
            RhSettingConfigBean bean = RhSettingUtil.getInstance().getBean();
            String client_id = bean.getData().getLe_lan_taptap_client_id();
            String client_token = bean.getData().getLe_lan_taptap_client_token();
            if (!TextUtils.isEmpty(client_id) && !TextUtils.isEmpty(client_token)) {
                TapTapSdkOptions config = new TapTapSdkOptions(
                        client_id,
                        client_token,
                        0
                );
                TapTapSdk.init(context, config);
                // The flag is set before the adaptation call, and init() catches its own
                // exceptions, so a failed adaptation step never undoes a successful SDK start.
                isInit = true;
                init();
            } else {
                LeLanLog.i("clientId or clientToken is empty...");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置AccountId 给TapTap后台使用
     */
    public void setAccountId(String accountId) {
        // Attaches the account id to TapTap event tracking with an empty properties object, so
        // later events are tied to that user.
        TapTapEvent.setUserId(accountId, new JSONObject());
    }

    /**
     * 判断是否需要登录
     */
    public boolean judgeLoginStatus() {
        // Same test as judgeUpdateStatus but on taptap_status, which gates login rather than
        // update.
        boolean isLogin = false;
        RhSettingConfigBean bean = RhSettingUtil.getInstance().getBean();
        if (bean != null && bean.getData() != null) {
            int taptap_status = bean.getData().getTaptap_status();
            if (taptap_status == 1) {
                String client_id = bean.getData().getLe_lan_taptap_client_id();
                String client_token = bean.getData().getLe_lan_taptap_client_token();
                Log.d(TAG, "clientId=" + client_id);
                if (!TextUtils.isEmpty(client_id) && !TextUtils.isEmpty(client_token)) {
                    isLogin = true;
                }
            }
        }
        return isLogin;
    }

    /**
     * 登录
     */
    public void login(final Activity activity) {
        try {
            if (judgeLoginStatus()) {
                // When judgeLoginStatus is false this method does nothing: no callback, no toast.
                // Only the public_profile scope is requested.
                TapTapLogin.loginWithScopes(activity, new String[]{"public_profile"}, new TapTapCallback<TapTapAccount>() {
                    @Override
                    public void onSuccess(TapTapAccount result) {
                        try {
                            AccessToken accessToken = result.getAccessToken();
                            //客户端access_token
                            String access_token = accessToken.getKid();
                            //(必填) 授权类型
                            String tokenType = accessToken.getTokenType();
                            //(必填) 用于 AccessToken 生成加密签名（MAC）的密钥
                            String macKey = accessToken.getMacKey();
                            //(必填) 用于 AccessToken 生成加密签名（MAC）的算法
                            String macAlgorithm = accessToken.getMacAlgorithm();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("access_token", access_token);
                            jsonObject.put("kid", access_token);
                            jsonObject.put("token_type", tokenType);
                            jsonObject.put("mac_key", macKey);
                            jsonObject.put("mac_algorithm", macAlgorithm);
                            Log.d(TAG, "TapTap authorization succeed");
                            // The Activity is passed as a Context, and getAccessToken casts it
                            // back to Activity.
                            getAccessToken(activity, jsonObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(TapTapException exception) {
                        Log.d(TAG, "TapTap authorization failed：" + exception.toString());
                        // Failure shows a toast with the SDK message, while onCancel below only
                        // logs.
                        ToastUtil.showInfo(activity, "Tap登录失败" + exception.getMessage());
                    }

                    @Override
                    public void onCancel() {
                        Log.d(TAG, "TapTap authorization cancelled");
                    }
                });
            }
        } catch (Exception e) {
            // This catch covers only exceptions thrown synchronously by loginWithScopes, not those
            // raised later in the callbacks.
            ToastUtil.showInfo(activity, "Tap登录失败");
            e.printStackTrace();
        }
    }

    /**
     * 使用 TapTap 授权信息登录
     *
     * @param access_token TapTap 授权信息（JSON）
     */
    private void getAccessToken(Context context, String access_token) {
        try {
            HashMap<String, String> params = new HashMap<>();
            // A configured id of 0 means unset, so the value is read from JSON through Util
            // instead; for example, channel_id 15 sends "15", and channel_id 0 sends whatever
            // getChannelIdFromJSON returns.
            params.put("ad_channel_id", LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(context) + "" : LeLanConfig.ad_channel_id + "");
            params.put("channel_id", LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(context) + "" : LeLanConfig.channel_id + "");
            params.put("access_token", access_token);
            // putAll runs last, so a key from createOtherMap with the same name would overwrite
            // the channel or token entries above.
            params.putAll(HttpMap.getInstance().createOtherMap(context));
            // The context must really be an Activity; any other type throws ClassCastException,
            // which is caught, and no login request is sent.
            AsynchronousOperationUtil.tapLogin(context, params, LoginUtils.getInstance().loginToListen((Activity)context, null, false, false));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * TapTap 付费事件上报
     *
     * @param productId 商品ID
     * @param pricr     金额
     */
    public void logPurchasedEvent(String productId, String productName, int pricr) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Currency and payment label are fixed values and the properties are empty; pricr is
            // passed through unchanged as the amount.
            TapTapPurchasedEvent event = new TapTapPurchasedEvent(productId, productName, pricr, "CNY", "支付宝", jsonObject);
            TapTapEvent.logPurchasedEvent(event);
            // Any exception is swallowed without logging, so a failed report just skips the
            // success log.
            LeLanLog.i("Taptap付费上报成功.....");
        } catch (Exception e) {

        }
    }

    /**
     * 更新
     */
    public void update(Activity activity) {
        try {
            // new Handler() binds to the calling thread's Looper, so this needs a thread that has
            // one, such as the main thread; otherwise the constructor throws and the catch only
            // prints it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Settings and context are read when the runnable fires one second later, not
                    // when update is called.
                    if (judgeUpdateStatus() && LeLanSDK.getInstance().getContext() != null) {
                        TapTapUpdate.updateGame(LeLanSDK.getInstance().getContext(), new TapTapUpdateCallback() {
                            @Override
                            public void onCancel() {
                                LeLanLog.d("TapTapUpdate cancel......");
                            }
                        });
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * TapTap 评论
     */
    public void openTapTapComment() {
        try {
            // Exceptions from the SDK are printed and not passed to the caller.
            TapTapReview.openReview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否支持评论功能
     */
    public boolean isSupportComment() {
        // Review support is taken to be the same as successful initialisation.
        return isInit;
    }

    /**
     * TapTap 适配
     */
    public void init() {
        // Reflection keeps the adaptation library optional: if AutoSizeConfig or TapUpdateDialog
        // is absent, ClassNotFoundException is caught and nothing changes.
        try {
            Class<?> autoSizeConfigClazz = Class.forName("me.shushu.autosize.AutoSizeConfig");
            Method getInstanceMethod = autoSizeConfigClazz.getDeclaredMethod("getInstance");
            // invoke is given a null target because getInstance is static.
            Object sizeConfig = getInstanceMethod.invoke(null);
            Method getAdaptMethod = autoSizeConfigClazz.getMethod("getExternalAdaptManager");
            Object adaptManager = getAdaptMethod.invoke(sizeConfig);

            Method addCancelAdaptOfActivityMethod = adaptManager.getClass().getMethod("addCancelAdaptOfActivity", Class.class);
            Class<?> tapUpdateDialogClazz = Class.forName("com.taptap.services.update.TapUpdateDialog");
            // Registers the TapTap update dialog class with addCancelAdaptOfActivity, so that
            // manager skips its adaptation for that dialog.
            addCancelAdaptOfActivityMethod.invoke(adaptManager, tapUpdateDialogClazz);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
