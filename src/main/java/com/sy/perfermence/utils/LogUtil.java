package com.sy.perfermence.utils;

import android.util.Log;

public class LogUtil {
    public static volatile boolean debug;

    public static void log(String tag, String title, String msg) {
        if (debug) {
            Log.d(tag, title + " : " + msg);
        }
    }
}
