package com.android.internal;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Debug;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * Device facts of the risk payloads, each read on its own with failures giving an empty or zero value.
 */
public final class DeviceFacts {
    public static Context context() {
        return RiskContext.context;
    }

    /** Accessibility enabled: 1 or 0. */
    public static int accessibilityEnabled(Context context) {
        try {
            return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 0 ? 1 : 0;
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /** SDK level. */
    public static String sdkLevel() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /** Active network: wifi, mobile, ethernet, vpn, other or none. */
    public static String networkType() {
        NetworkCapabilities capabilities = capabilities();
        if (capabilities == null) {
            return "none";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            return "vpn";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "mobile";
        }
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ? "ethernet" : "other";
    }

    /** Kernel version. */
    public static String kernelVersion() {
        String version = System.getProperty("os.version");
        return version == null ? "" : version;
    }

    /** Debugger connected: 1 or 0. */
    public static int debuggerConnected() {
        return Debug.isDebuggerConnected() ? 1 : 0;
    }

    /** USB debugging enabled: 1 or 0. */
    public static int adbEnabled() {
        return globalSetting(Settings.Global.ADB_ENABLED);
    }

    /** VPN active: 1 or 0. */
    public static int vpnActive() {
        NetworkCapabilities capabilities = capabilities();
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ? 1 : 0;
    }

    /** A su binary present: 1 or 0. */
    public static int suPresent() {
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su"}) {
            if (new File(path).exists()) {
                return 1;
            }
        }
        return 0;
    }

    /** Developer options enabled: 1 or 0. */
    public static int developerOptions() {
        return globalSetting(Settings.Global.DEVELOPMENT_SETTINGS_ENABLED);
    }

    /** Milliseconds since boot. */
    public static long uptimeMillis() {
        return SystemClock.elapsedRealtime();
    }

    /** Battery level of the latest snapshot, -1 before the first one. */
    public static int batteryLevel(Context context) {
        BatterySnapshot battery = RiskContext.battery;
        return battery == null ? -1 : battery.level;
    }

    /** The global HTTP proxy setting, or "". */
    public static String httpProxy() {
        Context context = context();
        String proxy = context == null ? null : Settings.Global.getString(context.getContentResolver(), Settings.Global.HTTP_PROXY);
        return proxy == null ? "" : proxy;
    }

    /** Installer package of the app, or "". */
    public static String installer(Context context) {
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return installer == null ? "" : installer;
        } catch (Throwable ignored) {
            return "";
        }
    }

    /** Version name of the app, or "". */
    public static String versionName(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (Throwable ignored) {
            return "";
        }
    }

    /** Screen size in pixels, as width x height. */
    public static String screenSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /** The device's advertising id setting, or "". */
    public static String advertisingId() {
        Context context = context();
        String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), "advertising_id");
        return id == null ? "" : id;
    }

    /** The emulator that EmulatorDetector names, or REAL_DEVICE. */
    public static String emulator(Context context) {
        return EmulatorDetector.detect(context);
    }

    /** ApkInfoCollector's report on the app's package and class loader. */
    public static String apkInfo(Context context) {
        return ApkInfoCollector.collect(context);
    }

    public static int globalSetting(String name) {
        Context context = context();
        try {
            return context != null && Settings.Global.getInt(context.getContentResolver(), name, 0) != 0 ? 1 : 0;
        } catch (Throwable ignored) {
            return 0;
        }
    }

    public static NetworkCapabilities capabilities() {
        try {
            ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = manager.getActiveNetwork();
            return network == null ? null : manager.getNetworkCapabilities(network);
        } catch (Throwable ignored) {
            return null;
        }
    }
}
