package com.taldalia.game.utils.strongUpdate.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

public class DeviceUtils {

    public static boolean isNetworkAvailable(Context context) {
        NetworkCapabilities capabilities = getCapabilities(context);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkCapabilities capabilities = getCapabilities(context);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    public static String getBatteryTemp(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int temperature = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        return String.valueOf(temperature / 10.0);
    }

    public static String getStorageUsage(Context context) {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long total = statFs.getTotalBytes();
        double used = total == 0 ? 0 : (total - statFs.getAvailableBytes()) * 100.0 / total;
        return String.format(Locale.US, "%.2f", used);
    }

    public static NetworkCapabilities getCapabilities(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
    }
}
