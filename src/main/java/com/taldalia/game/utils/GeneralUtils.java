package com.taldalia.game.utils;

import android.os.Message;

import com.taldalia.game.LeLanSDK;

import java.util.regex.Pattern;

public class GeneralUtils {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final int MIN_DELAY_TIME = 300;
    private static long lastClickTime;

    public static boolean isMatchered(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isFastClick() {
        long currentClickTime = System.currentTimeMillis();
        boolean fast = currentClickTime - lastClickTime < MIN_DELAY_TIME;
        lastClickTime = currentClickTime;
        return fast;
    }

    public static void sendMessageToCallback(int what, Object obj) {
        Message.obtain(LeLanSDK.leLanHandler, what, obj).sendToTarget();
    }
}
