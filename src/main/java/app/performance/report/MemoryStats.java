package app.performance.report;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.sy.perfermence.PerformanceDataManager;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Memory figures in MB.
 */
public class MemoryStats {
    private static final MemoryStats instance = new MemoryStats();
    private static final float MB = 1024f * 1024f;

    public static MemoryStats getInstance() {
        return instance;
    }

    public float getTotalMemory() {
        try {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            ((ActivityManager) PerformanceDataManager.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
            if (info.totalMem > 0) {
                return info.totalMem / MB;
            }
        } catch (Exception ignored) {
        }
        return Runtime.getRuntime().maxMemory() / MB;
    }

    public float getUsedMemory() {
        Runtime runtime = Runtime.getRuntime();
        return (runtime.totalMemory() - runtime.freeMemory() + Debug.getNativeHeapAllocatedSize()) / MB;
    }

    public float getVirtualMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/status"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("VmSize:")) {
                    return Long.parseLong(line.replaceAll("\\D", "")) / 1024f;
                }
            }
        } catch (Exception ignored) {
        }
        return 0;
    }
}
