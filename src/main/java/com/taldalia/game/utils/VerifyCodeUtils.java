package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Intent;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.SDKConfigInfo;
import com.taldalia.game.ui.activity.VerifyCodeActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the player for the captcha the server wants (codes 2604/2605), the image one or the web page, and hands it to the request that retries.
 */
public class VerifyCodeUtils {
    private static final int REQUEST_CODE = 11006;
    private static final VerifyCodeUtils INSTANCE = new VerifyCodeUtils();
    private VerifyCodeListener listener;

    public interface VerifyCodeListener {
        void onSuccess(Map<String, String> map);
    }

    public static VerifyCodeUtils getInstance() {
        return INSTANCE;
    }

    public void getCode(Activity activity, String type, VerifyCodeListener listener) {
        if ("display".equals(webCaptcha(type))) {
            CaptchaUtils.getInstance().showCaptcha(activity, type, listener);
            return;
        }
        this.listener = listener;
        activity.startActivityForResult(new Intent(activity, VerifyCodeActivity.class).putExtra("type", type), REQUEST_CODE);
    }

    /** The SDK config's captcha setting for "reg", "sms" or "login": "display" asks for the web captcha page. */
    private static String webCaptcha(String type) {
        SDKConfigInfo config = LeLanSDK.getInstance().getmSDKConfigInfo();
        if (config == null || !config.isSuccess() || config.getData() == null || config.getData().getCaptcha() == null) {
            return null;
        }
        SDKConfigInfo.DataBean.CaptchaBean captcha = config.getData().getCaptcha();
        return "reg".equals(type) ? captcha.getReg() : "sms".equals(type) ? captcha.getSms() : captcha.getLogin();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        VerifyCodeListener pending = listener;
        listener = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            Map<String, String> map = new HashMap<>();
            map.put("verify_code", data.getStringExtra("verify_code"));
            map.put("verify_type", data.getStringExtra("verify_type"));
            pending.onSuccess(map);
        }
    }
}
