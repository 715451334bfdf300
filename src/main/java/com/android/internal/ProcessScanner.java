package com.android.internal;

import android.content.Context;
import android.os.Handler;

import com.sy.check.plugin.utils.AntiMemHack;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

/**
 * Java scan of this process, polled every 50 s: a tracer attached, and injected libraries among
 * the mapped files. Findings go to AntiMemHack.onRisk; the last ones are kept for "ZZ".
 */
public final class ProcessScanner {
    public static final String[] INJECTED_LIBRARIES = {"frida", "gadget", "xposed", "substrate", "riru", "zygisk"};
    public static volatile boolean polling = false;
    public static Handler handler;
    public static volatile String findings = "";

    public static void scan() {
        StringBuilder found = new StringBuilder();
        try (BufferedReader status = new BufferedReader(new FileReader("/proc/self/status"))) {
            String line;
            while ((line = status.readLine()) != null) {
                if (line.startsWith("TracerPid:")) {
                    String tracer = line.substring(10).trim();
                    if (!"0".equals(tracer)) {
                        found.append("ptrace_attach:").append(tracer).append(';');
                        AntiMemHack.onRisk(70, "ptrace_attach", "TracerPid=" + tracer);
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        try (BufferedReader maps = new BufferedReader(new FileReader("/proc/self/maps"))) {
            String line;
            while ((line = maps.readLine()) != null) {
                String lower = line.toLowerCase(Locale.US);
                if (lower.contains(".so") && AutomationDetector.containsAny(lower, INJECTED_LIBRARIES)) {
                    String library = line.substring(line.lastIndexOf(' ') + 1);
                    found.append("so_injection:").append(library).append(';');
                    AntiMemHack.onRisk(80, "so_injection", library);
                    break;
                }
            }
        } catch (Throwable ignored) {
        }
        findings = found.toString();
    }

    public static void setPolling(boolean enabled) {
        polling = enabled;
        if (!enabled && handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public static void startPolling(Context context) {
        if (handler == null) {
            handler = new Handler(context.getMainLooper());
        }
        handler.post(new ProcessScanPollTask());
    }

    public static String getFindings() {
        return findings;
    }
}
