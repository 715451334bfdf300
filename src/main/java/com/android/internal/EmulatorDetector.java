/*
 * Classifies the environment as one emulator family or a real device by probing system properties,
 * installed packages, input device names, mount entries and file paths. detect runs these probes
 * in a fixed sequence and returns the label of the first that matches, or REAL_DEVICE if none
 * does. Each helper probe swallows its own errors and answers empty or false, so an unreadable
 * source counts as no match instead of ending detection. No state is kept between calls, so every
 * probe rereads its source.
 */
package com.android.internal;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public abstract class EmulatorDetector {

    // The order of the checks decides which emulator name is returned.
    public static String detect(Context context) {
        // ro.hardware is read once and reused by several later comparisons; getProp returns empty
        // rather than null, so equalsIgnoreCase and contains below never see null.
        String hardware = getProp("ro.hardware");

        if ("android_x86".equalsIgnoreCase(hardware)) {
            return "LDPLAYER";
        }

        if (isPackageInstalled(context, "com.android.coreservice")) {
            return "LDPLAYER";
        }

        // Any non-empty value of this property counts, whatever it holds.
        if (!getProp("ro.ldk.version").isEmpty()) {
            return "LDPLAYER";
        }

        if (isInputDevicePresent("ldinput")
                || isInputDevicePresent("ldplayer")
                || new File("/system/lib/libdroid_phone.so").exists()
                || new File("/data/data/com.lemon.lv").exists()) {
            return "LDPLAYER";
        }

        if (getProp("ro.build.fingerprint").contains("aosp_marlin")) {
            return "LDPLAYER";
        }

        // In a /proc/mounts line, field 0 is the mount source and field 2 the filesystem type, so
        // the first call matches on type and the second on source.
        if (isMountPresent(2, "mumuvmmsf")
                || isMountPresent(0, "MuMuShared")) {
            return "MUMU";
        }

        // Lower-casing before contains makes the match case-insensitive against the lower-case
        // literal.
        if (getProp("ro.product.manufacturer").toLowerCase().contains("netease")) {
            return "MUMU";
        }

        if (isPackageInstalled(context, "com.mumu.store")) {
            return "MUMU";
        }

        if ("cancro".equalsIgnoreCase(hardware)) {
            return "MUMU";
        }

        if (isInputDevicePresent("BlueStacks")
                || isInputDevicePresent("BstInput")) {
            return "BLUESTACKS";
        }

        if (isPackageInstalled(context, "com.bluestacks.settings")) {
            return "BLUESTACKS";
        }

        if ("nox".equalsIgnoreCase(hardware)) {
            return "NOX";
        }

        if (isInputDevicePresent("nox_touch")
                || isInputDevicePresent("Nox Virtual")) {
            return "NOX";
        }

        if (isPackageInstalled(context, "com.bignox.app.store.hd")) {
            return "NOX";
        }

        if ("intel".equalsIgnoreCase(hardware)) {
            return "MEMU";
        }

        if (isInputDevicePresent("MEmu")) {
            return "MEMU";
        }

        if (isInputDevicePresent("GameAssistant")) {
            return "MEMU";
        }

        if (isPackageInstalled(context, "com.microvirt.market")) {
            return "MEMU";
        }

        if ("vbox86".equalsIgnoreCase(hardware)
                || "vbox".equalsIgnoreCase(hardware)) {
            return "VBOX_EMULATOR";
        }

        // Only the exact string 1 matches; empty or any other value falls through.
        if ("1".equals(getProp("ro.kernel.qemu"))) {
            return "GENERIC_QEMU";
        }

        String name = getProp("ro.product.name");
        // Case-insensitive: a product name such as sdk_gphone_x86 contains sdk and yields
        // GENERIC_AVD.
        if (name.toLowerCase().contains("sdk")
                || name.toLowerCase().contains("generic")) {
            return "GENERIC_AVD";
        }

        return "REAL_DEVICE";
    }

    /**
     * Calls the hidden SystemProperties.get(String) by reflection; any Throwable, such as the
     * class being absent off-device, is caught and yields the empty string, as does a null result.
     */
    public static String getProp(String value) {
        String result = "";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Object obj = c.getMethod("get", String.class).invoke(null, value);
            if (obj != null) {
                result = (String) obj;
            }
        } catch (Throwable v) {
        }
        return result;
    }

    /**
     * Scans only the N: lines, which carry device names, for a case-insensitive substring; the
     * first hit returns true, and a missing or unreadable file returns false.
     */
    public static boolean isInputDevicePresent(String keyword) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/bus/input/devices"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("N:")
                        && line.toLowerCase().contains(keyword.toLowerCase())) {
                    return true;
                }
            }
        } catch (Exception e) {
        } finally {
            // Runs on every path, including the early return from inside the loop, so the reader
            // is always closed; close errors are ignored.
            try {
                if (reader != null) reader.close();
            } catch (IOException ignored) {
            }
        }
        return false;
    }

    /**
     * Splits each mount line on runs of whitespace and tests the field at index; lines with too
     * few fields are skipped instead of throwing, e.g. index 2 on a two-field line.
     */
    public static boolean isMountPresent(int index, String keyword) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/mounts"));
            String line;

            while ((line = reader.readLine()) != null) {
                String[] parts = line.split("\\s+");
                if (parts.length > index
                        && parts[index].toLowerCase().contains(keyword.toLowerCase())) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (IOException ignored) {
            }
        }
        return false;
    }

    /**
     * Only NameNotFoundException means not installed; flags 0 asks for no extra data, and any
     * other exception, including one from a null context, reaches the caller.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
