package com.taldalia.game.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

public class SecurityCheckUtil {

    private static final SecurityCheckUtil instance = new SecurityCheckUtil();

    public static SecurityCheckUtil getSingleInstance() {
        return instance;
    }

    public String checkIsUsbCharging(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int plugged = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        return String.valueOf(plugged == BatteryManager.BATTERY_PLUGGED_USB);
    }

    public boolean isXposedExistByThrow() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (element.getClassName().startsWith("de.robv.android.xposed")
                    || element.getClassName().startsWith("com.saurik.substrate")) {
                return true;
            }
        }
        return false;
    }

    public boolean checkRunningProcesses(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName != null && process.processName.contains("frida")) {
                    return true;
                }
            }
        }
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/maps"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("frida")) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public boolean checkIsDebuggerConnected() {
        return Debug.isDebuggerConnected();
    }
}
