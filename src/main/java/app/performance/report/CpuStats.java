package app.performance.report;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;

/**
 * CPU figures from /proc and /sys: usage in percent, temperature in degrees Celsius (0 when unknown).
 */
public class CpuStats {
    private static final CpuStats instance = new CpuStats();
    private long lastTotal, lastIdle, lastProcess, lastUptime;

    public static CpuStats getInstance() {
        return instance;
    }

    static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath())).trim();
    }

    public float getCpuTemperature() {
        try {
            float value = Float.parseFloat(read("/sys/class/thermal/thermal_zone0/temp"));
            return value > 1000 ? value / 1000f : value;
        } catch (Exception e) {
            return 0;
        }
    }

    public synchronized float getTotalCpuUsage(Context context) {
        try {
            String[] fields = read("/proc/stat").split("\n")[0].trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < fields.length; i++) {
                total += Long.parseLong(fields[i]);
            }
            long idle = Long.parseLong(fields[4]);
            float usage = total > lastTotal ? 100f * (1 - (float) (idle - lastIdle) / (total - lastTotal)) : 0;
            lastTotal = total;
            lastIdle = idle;
            return usage;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * This process's CPU use since the previous call, in percent of all cores.
     */
    public synchronized float getProcessCpuUsage() {
        try {
            String stat = read("/proc/self/stat");
            String[] fields = stat.substring(stat.lastIndexOf(')') + 2).split("\\s+");
            long process = Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
            long uptime = System.nanoTime() / 1_000_000L;
            float usage = lastUptime > 0 && uptime > lastUptime
                    ? 100f * (process - lastProcess) * 10 / (uptime - lastUptime) / Runtime.getRuntime().availableProcessors() : 0;
            lastProcess = process;
            lastUptime = uptime;
            return usage;
        } catch (Exception e) {
            return 0;
        }
    }
}
