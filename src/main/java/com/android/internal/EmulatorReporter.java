/*
 * Sums weighted evidence from ADB and multi-instance system properties into a score and, once it
 * reaches 35, records it through RiskReportStore and publishes it to riskScore. lastReportTime
 * makes calls within five minutes of the last report return before reading anything. It advances
 * only when a report is made, so calls that score too low keep rechecking on every call.
 */
package com.android.internal;

public abstract class EmulatorReporter {

    /**
     * Zero at class load, so the first call is never throttled.
     */
    public static volatile long lastReportTime;
    /**
     * Five minutes in milliseconds, i.e. 300000.
     */
    private static final long REPORT_INTERVAL = 5 * 60 * 1000;

    // Scores ADB bridge and multi-instance properties; reports at most once per interval.
    public static void report() {
        long now = System.currentTimeMillis();
        if (now - lastReportTime < REPORT_INTERVAL) return;

        StringBuilder sig = new StringBuilder();
        int score = 0;

        String adbPort = getSystemProperty("service.adb.tcp.port");
        // Empty and -1 are excluded, so only a real port value adds 35.
        if (adbPort != null && !adbPort.isEmpty() && !"-1".equals(adbPort)) {
            sig.append("tcp_adb_port=").append(adbPort).append(";");
            score += 35;
        }

        String adbdStatus = getSystemProperty("init.svc.adbd");
        if ("running".equals(adbdStatus)) {
            sig.append("adbd=running;");
            score += 10;
        }

        String ldIndex = getSystemProperty("ro.ldinit.instance_id");
        // An instance id of 0 is excluded, so only a non-zero index adds 40.
        if (ldIndex != null && !ldIndex.isEmpty() && !"0".equals(ldIndex)) {
            sig.append("ld_instance=").append(ldIndex).append(";");
            score += 40;
        }

        String mumuIndex = getSystemProperty("ro.mumu.player.index");
        if (mumuIndex != null && !mumuIndex.isEmpty() && !"0".equals(mumuIndex)) {
            sig.append("mumu_index=").append(mumuIndex).append(";");
            score += 40;
        }

        String bsSku = getSystemProperty("ro.boot.hardware.sku");
        // Null-safe: startsWith runs only on a non-null value, and the prefix bs_ is
        // case-sensitive.
        if (bsSku != null && bsSku.startsWith("bs_")) {
            sig.append("bs_sku=").append(bsSku).append(";");
            score += 30;
        }

        String multi = getSystemProperty("qemu.multi_instance");
        if (multi != null && !multi.isEmpty()) {
            sig.append("qemu_multi=").append(multi).append(";");
            score += 30;
        }

        String memu = getSystemProperty("ro.memu.player.index");
        if (memu != null && !memu.isEmpty() && !"0".equals(memu)) {
            sig.append("memu_index=").append(memu).append(";");
            score += 40;
        }

        // Example: adbd running (10) plus a MuMu index of 1 (40) gives 50, reported as
        // SUSPECT_HIGH; adding a TCP ADB port (35) gives 85, CONFIRMED; adbd alone (10) is not
        // reported.
        if (score >= 35 && sig.length() > 0) {
            lastReportTime = now;
            String level = score >= 60 ? "CONFIRMED" : "SUSPECT_HIGH";
            // Store failures are swallowed; lastReportTime has already advanced, so a failed
            // record still suppresses reports for the next five minutes.
            try {
                RiskReportStore.record(
                        score,
                        "adb_bridge",
                        level,
                        now
                );
                RiskReportStore.riskScore.set(score);
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Unlike getProp in EmulatorDetector, failures yield null, so each caller above checks for
     * null or compares null-safely.
     */
    public static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Object result = clazz.getMethod("get", String.class).invoke(null, key);
            return result != null ? (String) result : null;
        } catch (Throwable t) {
            return null;
        }
    }
}
