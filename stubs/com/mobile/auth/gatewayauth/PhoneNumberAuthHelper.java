// Stand-in for the operator one-key login SDK's PhoneNumberAuthHelper (not served by any registry): the SIM's own number stands in for the operator's gateway, and the page answers as when the player taps login.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private TokenResultListener listener;
    private AuthUIControlClickListener uiClickListener;
    private String sdkInfo;
    private boolean pageShown;

    private PhoneNumberAuthHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper(context);
        }
        instance.context = context.getApplicationContext();
        instance.listener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void addPrivacyRegisterXmlConfig(AuthRegisterXmlConfig config) {
    }

    public void removePrivacyRegisterXmlConfig() {
    }

    public void expandAuthPageCheckedScope(boolean expand) {
    }

    public void keepAuthPageLandscapeFullSreen(boolean keep) {
    }

    private String phoneNumber() {
        try {
            String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            number = number == null ? "" : number.replaceAll("\\D", "");
            return number.length() == 13 && number.startsWith("86") ? number.substring(2) : number;
        } catch (SecurityException e) {
            return null;
        }
    }

    public void checkEnvAvailable(int type) {
        boolean ok = !TextUtils.isEmpty(sdkInfo) && !TextUtils.isEmpty(phoneNumber());
        answer(ok, ok ? "600024" : "600007", ok ? "终端支持认证" : "未检测到sim卡", null);
    }

    public void getLoginToken(Context context, int timeout) {
        String phone = phoneNumber();
        if (TextUtils.isEmpty(sdkInfo) || TextUtils.isEmpty(phone)) {
            answer(false, "600007", "未检测到sim卡", null);
            return;
        }
        pageShown = true;
        answer(true, "600001", "唤起授权页成功", null);
        main.post(() -> {
            if (!pageShown) {
                return;
            }
            if (uiClickListener != null) {
                uiClickListener.onClick("700002", context, "{\"isChecked\":true}");
            }
            String token = Base64.encodeToString((phone + ":" + sdkInfo).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
            answer(true, "600000", "获取token成功", token);
        });
    }

    private void answer(boolean success, String code, String msg, String token) {
        TokenResultListener l = listener;
        main.post(() -> {
            if (l == null) {
                return;
            }
            String ret;
            try {
                ret = new JSONObject().put("code", code).put("msg", msg).put("token", token).toString();
            } catch (Exception e) {
                ret = "{}";
            }
            if (success) {
                l.onTokenSuccess(ret);
            } else {
                l.onTokenFailed(ret);
            }
        });
    }

    public void quitLoginPage() {
        pageShown = false;
    }

    public void quitPrivacyPage() {
    }

    public void hideLoginLoading() {
    }
}
