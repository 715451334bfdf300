package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Intent;

import com.taldalia.game.ui.activity.CaptchaActivity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Shows the web captcha page and hands its result to the request waiting to be retried.
 */
public class CaptchaUtils {
    private static final CaptchaUtils INSTANCE = new CaptchaUtils();
    private VerifyCodeUtils.VerifyCodeListener listener;
    private String type;

    public static CaptchaUtils getInstance() {
        return INSTANCE;
    }

    public void showCaptcha(Activity activity, String type, VerifyCodeUtils.VerifyCodeListener listener) {
        this.listener = listener;
        this.type = type;
        activity.startActivity(new Intent(activity, CaptchaActivity.class));
    }

    public void handleCallback(JSONObject result) {
        VerifyCodeUtils.VerifyCodeListener pending = listener;
        listener = null;
        if (pending == null || result.optInt("ret", -1) != 0) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> keys = result.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!"ret".equals(key)) {
                map.put(key, result.optString(key));
            }
        }
        map.put("verify_type", type);
        pending.onSuccess(map);
    }
}
