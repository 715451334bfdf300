package com.android.internal;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * CPU and hardware strings: the CPU model and part from /proc/cpuinfo, the ABIs, the maximum clock
 * and the kernel version.
 */
public final class CpuInfo {
    public static String cpuModel() {
        String model = cpuInfo("Hardware");
        return model.isEmpty() ? cpuInfo("model name") : model;
    }

    public static String abis() {
        return String.join(",", Build.SUPPORTED_ABIS);
    }

    public static String cpuPart() {
        return cpuInfo("CPU part");
    }

    public static String maxFrequency() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Throwable ignored) {
            return "";
        }
    }

    public static String kernelVersion() {
        String version = System.getProperty("os.version");
        return version == null ? "" : version;
    }

    public static String cpuInfo(String key) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equals(key)) {
                    return line.substring(colon + 1).trim();
                }
            }
        } catch (Throwable ignored) {
        }
        return "";
    }
}
