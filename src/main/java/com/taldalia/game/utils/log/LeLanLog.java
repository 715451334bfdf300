package com.taldalia.game.utils.log;

import android.util.Log;

public class LeLanLog {
    private static final String TAG = "LeLanSDK";
    public static boolean DEBUGModel = false;
    private static final LeLanLog instance = new LeLanLog();

    public static LeLanLog getInstance() {
        return instance;
    }

    public void showLog() {
        DEBUGModel = true;
    }

    public static void d(String msg) {
        if (DEBUGModel) Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (DEBUGModel) Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        if (DEBUGModel) Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (DEBUGModel) Log.e(TAG, String.valueOf(msg));
    }
}
