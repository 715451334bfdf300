package app.performance.report;

import android.widget.Toast;

import com.sy.perfermence.PerformanceDataManager;
import com.sy.perfermence.utils.LogUtil;

import org.json.JSONObject;

/**
 * Runs on the UI thread when memory use passes the threshold; in debug mode it shows the percentage.
 */
public class DisplayUsageTask implements Runnable {
    private final JSONObject usage;

    public DisplayUsageTask(JSONObject usage) {
        this.usage = usage;
    }

    @Override
    public void run() {
        LogUtil.log("DisplayUsageTask", "memory usage", usage.toString());
        if (LogUtil.debug) {
            Toast.makeText(PerformanceDataManager.getInstance().getContext(), "内存占用 " + usage.optString("5") + "%", Toast.LENGTH_SHORT).show();
        }
    }
}
