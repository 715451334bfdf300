/*
 * Shows short, centred toasts through one shared Toast that every message reuses, so new text
 * replaces the current message instead of queueing behind it. On API 24 and 25 it uses reflection
 * to replace the toast's internal handler with SafeHandler, which swallows exceptions thrown while
 * the toast handles its messages. showDebugToast does the same, but only when
 * LeLanCode.SERVER_TYPE equals 2002.
 */
package com.taldalia.game.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.taldalia.game.config.LeLanCode;
import com.taldalia.game.utils.log.LeLanLog;

import java.lang.reflect.Field;

/**
 * 显示提示
 */
public class ToastUtil {
    private static Toast toast;

    public static void showInfo(Context context, String msg) {
        try {
            if(toast == null){
                // The toast is built from the application context because it lives in a static
                // field beyond any one Activity.
                toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                hookToast(toast);
            }else {
                toast.setText(msg);
            }
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
        }
    }

    private static void hookToast(Toast toast) {
        if (toast == null) {
            return;
        }
        // Only API levels 24 and 25 get the handler swap. Other levels, or a missing mTN or
        // mHandler field, leave the toast as it is.
        if (Build.VERSION.SDK_INT < 24 || Build.VERSION.SDK_INT > 25) {
            return;
        }
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            if (tn == null) {
                return;
            }

            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            Handler handler = (Handler) handlerField.get(tn);
            handlerField.set(tn, new SafeHandler(handler));
        } catch (Throwable ignored) {
        }
    }

    public static class SafeHandler extends Handler {

        private final Handler impl;

        public SafeHandler(Handler impl) {
            // Runs on the main looper. dispatchMessage calls handleMessage, which delegates to the
            // original handler, and a Throwable is dropped at either level.
            super(Looper.getMainLooper());
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Throwable ignored) {
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (impl == null) {
                return;
            }

            try {
                impl.handleMessage(msg);
            } catch (Throwable ignored) {
            }
        }

    }

    public static void showDebugToast(Context context, String msg) {
        try {
            // The prefix is added before the check, so the log line carries it as well.
            msg = "LeLanSDK_Version7.5.1:" + msg;
            int debug = LeLanCode.SERVER_TYPE;
            if (debug == 2002) {
                LeLanLog.d(msg);
                if(toast == null){
                    toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                    hookToast(toast);
                }else {
                    toast.setText(msg);
                }
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
