package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Intent;

import com.taldalia.game.ui.activity.VerifyCodeActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the player for the image captcha the server wants (codes 2604/2605) and hands it to the request that retries.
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
        this.listener = listener;
        activity.startActivityForResult(new Intent(activity, VerifyCodeActivity.class).putExtra("type", type), REQUEST_CODE);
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
