package com.android.internal;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.TimeZone;

/**
 * Device ids and telephony: the Android id, the build fingerprint, the SIM country and the time zone.
 */
public final class DeviceIds {
    public static String androidId() {
        Context context = DeviceFacts.context();
        String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String fingerprint() {
        return Build.FINGERPRINT;
    }

    public static String simCountry() {
        try {
            TelephonyManager telephonyManager = telephonyManager();
            return telephonyManager == null ? "" : telephonyManager.getSimCountryIso();
        } catch (Throwable ignored) {
            return "";
        }
    }

    public static String timeZone() {
        return TimeZone.getDefault().getID();
    }

    public static TelephonyManager telephonyManager() {
        Context context = DeviceFacts.context();
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
