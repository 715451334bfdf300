package app.performance.report;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.TrafficStats;
import android.os.BatteryManager;
import android.os.Process;

import com.sy.perfermence.PerformanceDataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Samples the device every 5 seconds while running and hands each sample to a PerformanceDataReporter.
 */
public class PerformanceMonitor {
    public volatile String sessionId;
    public volatile boolean isRunning;
    public boolean firstRun = true;
    public long startTime;
    public int timeoutSeconds = 3600;
    public long sampleCount;
    public long sampleInterval = 30;
    public float[] batteryStats = new float[6];
    public float cpuUsage;
    public final List<float[]> samples = new ArrayList<>();
    private long lastRx = -1, lastTx = -1;
    private ScheduledExecutorService scheduler;

    public synchronized void start() {
        if (isRunning) {
            return;
        }
        isRunning = true;
        firstRun = true;
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleWithFixedDelay(this::sample, 0, 5, TimeUnit.SECONDS);
    }

    public synchronized void stop() {
        isRunning = false;
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
        }
    }

    /**
     * Keeps one battery-and-CPU sample each sampling interval (the last 100).
     */
    public synchronized void recordSample(float[] battery, float cpu) {
        if (samples.size() == 100) {
            samples.remove(0);
        }
        float[] sample = new float[battery.length + 1];
        System.arraycopy(battery, 0, sample, 0, battery.length);
        sample[battery.length] = cpu;
        samples.add(sample);
    }

    final void sample() {
        PerformanceDataManager manager = PerformanceDataManager.getInstance();
        batteryStats = readBattery(manager.getContext());
        cpuUsage = CpuStats.getInstance().getProcessCpuUsage();
        new PerformanceDataReporter(this, MemoryStats.getInstance().getUsedMemory(), batteryStats, cpuUsage,
                readTraffic(), manager.getNetworkLatency(), manager.takeGameInfo()).run();
    }

    /**
     * level %, voltage mV, status, temperature in 0.1 °C, current mA, power mW.
     */
    static float[] readBattery(Context context) {
        float[] stats = new float[6];
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            stats[0] = 100f * battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) / (scale > 0 ? scale : 100);
            stats[1] = battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            stats[2] = battery.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            stats[3] = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        }
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        if (manager != null) {
            stats[4] = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW) / 1000f;
        }
        stats[5] = stats[1] * stats[4] / 1000f;
        return stats;
    }

    /**
     * Download and upload of this app since the previous sample, in KB.
     */
    final float[] readTraffic() {
        long rx = TrafficStats.getUidRxBytes(Process.myUid());
        long tx = TrafficStats.getUidTxBytes(Process.myUid());
        float[] traffic = {lastRx >= 0 && rx >= lastRx ? (rx - lastRx) / 1024f : 0, lastTx >= 0 && tx >= lastTx ? (tx - lastTx) / 1024f : 0};
        lastRx = rx;
        lastTx = tx;
        return traffic;
    }
}
