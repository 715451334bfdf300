/*
 * Wraps the device vibrator in a lazily created, process-wide instance built with double-checked
 * locking. The constructor uses VibratorManager's default vibrator on API 31 and above and the
 * legacy vibrator service below that. If either lookup fails, vibrator stays null and both vibrate
 * and cancel do nothing.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.util.Log;

/**
 * 震动管理类（线程安全单例）
 */
public class VibrateManager {
    private static final String TAG = "VibrateManager";
    private Vibrator vibrator;

    private static volatile VibrateManager sInstance; // 必须 volatile

    /**
     * 获取单例实例
     */
    public static VibrateManager getInstance(Context context) {
        // A null context returns null without creating the instance; once the instance exists,
        // later contexts are ignored.
        if (context == null) {
            Log.e(TAG, "Context 为空，无法初始化 VibrateManager");
            return null;
        }
        if (sInstance == null) {
            synchronized (VibrateManager.class) {
                if (sInstance == null) {
                    sInstance = new VibrateManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 私有构造函数，防止外部直接 new
     */
    private VibrateManager(Context context) {
        try {
            // 使用 ApplicationContext 防止 Activity 泄漏
            Context appContext = context.getApplicationContext();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                VibratorManager vibratorManager = (VibratorManager)
                        appContext.getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
                if (vibratorManager != null) {
                    vibrator = vibratorManager.getDefaultVibrator();
                }
            } else {
                vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
            }

        } catch (Exception e) {
            Log.e(TAG, "初始化 Vibrator 失败: " + e.getMessage());
        }
    }

    public void cancel(){
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * 执行震动
     */
    public void vibrate(long durationMs) {
        // Also skips devices that report having no vibrator hardware.
        if (vibrator == null || !vibrator.hasVibrator()) {
            Log.w(TAG, "震动器不可用");
            return;
        }

        try {
            // API 26 and above use a one-shot effect at the default amplitude; older versions use
            // the plain duration call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(durationMs, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(durationMs);
            }
        } catch (Exception e) {
            Log.e(TAG, "执行震动时发生错误: " + e.getMessage());
        }
    }
}
