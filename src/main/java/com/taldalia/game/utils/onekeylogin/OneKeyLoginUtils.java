package com.taldalia.game.utils.onekeylogin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.taldalia.game.bean.RhSettingConfigBean;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.PhoneBinding;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.RhSettingUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.log.LeLanLog;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * One-key login and binding through the operator's number auth: the page that DialogConfig lays
 * out gives a token, which is sent with the one-key login (Alllogin type 4) or one-key bind request.
 * When the number can't be had, login falls back to the main login page (or the SMS page), binding
 * to the manual binding page.
 */
public class OneKeyLoginUtils {
    private static final String CODE_ENV_OK = "600024";
    private static final String CODE_PAGE_SHOWN = "600001";
    private static final String CODE_TOKEN = "600000";
    private static OneKeyLoginUtils oneKeyLoginUtils;
    private PhoneNumberAuthHelper authHelper;
    private boolean isSuccess;

    private OneKeyLoginUtils() {
    }

    public static OneKeyLoginUtils getInstance() {
        if (oneKeyLoginUtils == null) {
            synchronized (OneKeyLoginUtils.class) {
                if (oneKeyLoginUtils == null) {
                    oneKeyLoginUtils = new OneKeyLoginUtils();
                }
            }
        }
        return oneKeyLoginUtils;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    /**
     * @param showPhoneBinding binds the number to the logged-in account instead of logging in
     * @param backToMainLogin  on failure opens the main login page rather than the SMS page
     */
    public void oneKeyLogin(final Activity activity, final boolean showPhoneBinding, final boolean backToMainLogin) {
        authHelper = PhoneNumberAuthHelper.getInstance(activity, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                JSONObject json = parse(ret);
                if (CODE_ENV_OK.equals(json.optString("code"))) {
                    new DialogConfig(activity, authHelper, showPhoneBinding).configAuthPage();
                    authHelper.getLoginToken(activity, 5000);
                } else if (CODE_TOKEN.equals(json.optString("code"))) {
                    sendToken(activity, json.optString("token"), showPhoneBinding);
                } else if (!CODE_PAGE_SHOWN.equals(json.optString("code"))) {
                    onTokenFailed(ret);
                }
            }

            @Override
            public void onTokenFailed(String ret) {
                LeLanLog.e("oneKeyLogin failed: " + ret);
                cancel();
                Intent intent;
                if (showPhoneBinding) {
                    intent = new Intent(activity, PhoneBinding.class);
                    intent.putExtra("other_binding", true);
                    intent.putExtra("onekeylogin_error", true);
                } else if (backToMainLogin) {
                    intent = new Intent(activity, MainLoginActivity.class);
                } else {
                    intent = new Intent(activity, SMSRegister.class);
                    intent.putExtra("only_phone_login", true);
                }
                activity.startActivity(intent);
            }
        });
        RhSettingConfigBean bean = RhSettingUtil.getInstance().getBean();
        authHelper.setAuthSDKInfo(bean == null || bean.getData() == null ? null : bean.getData().getLe_lan_ali_secret());
        authHelper.checkEnvAvailable(2);
    }

    private static JSONObject parse(String ret) {
        try {
            return new JSONObject(TextUtils.isEmpty(ret) ? "{}" : ret);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private void sendToken(Activity activity, String token, boolean showPhoneBinding) {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", token);
        if (showPhoneBinding) {
            map.put("token", LeLanConfig.login_token);
            AsynchronousOperationUtil.oneKeyPhonebind(map, ((PhoneBinding) activity).listener);
        } else {
            map.put("ad_channel_id", "" + (LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(activity) : LeLanConfig.ad_channel_id));
            map.put("channel_id", "" + (LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(activity) : LeLanConfig.channel_id));
            AsynchronousOperationUtil.Alllogin(activity, map, 4, LoginUtils.getInstance().loginToListen(activity, null, false, false));
        }
        cancel();
    }

    public void cancel() {
        if (authHelper != null) {
            authHelper.hideLoginLoading();
            authHelper.quitLoginPage();
        }
    }
}
