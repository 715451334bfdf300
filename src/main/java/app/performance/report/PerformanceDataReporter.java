/*
 * Builds one performance upload from a snapshot of memory, battery, CPU, traffic and latency
 * values and sends it to the collection endpoint. When run, each instance checks the shared
 * PerformanceMonitor state (session, running flag, start time, sample counter). It may record a
 * sample and may push a memory warning to the UI thread. It then assembles a JSON payload and
 * queues an HTTP POST on a thread pool. A sample is recorded only on every (sampleInterval / 5)-th
 * run, using integer division, so an interval of 30 records on every 6th run. Once the timeout
 * passes, the monitor is switched off and later runs return at once.
 */
package app.performance.report;

import android.app.Activity;
import android.text.TextUtils;

import com.sy.perfermence.PerformanceDataManager;
import com.sy.perfermence.utils.ConfigManager;
import com.sy.perfermence.utils.HttpManager;
import com.sy.perfermence.utils.LogUtil;
import com.sy.perfermence.utils.PostRequestTask;
import com.sy.perfermence.utils.StackInfo;
import com.taldalia.game.utils.ThreadPoolManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds fixed inputs for a single report, while run() reads and writes fields of the shared
 * monitor, so reports for the same monitor affect each other through that state.
 */
public final class PerformanceDataReporter implements Runnable {

    public final PerformanceMonitor monitor;

    /**
     * Read by position: 0 is sent as batteryLevel, 3 as temperature, 4 as current and 5 as power,
     * so a non-empty array needs at least six entries.
     */
    public final float[] batteryStats;

    public final float cpuUsage;

    public final float usedMemory;

    /**
     * Index 0 is sent as downTraffic and index 1 as upTraffic; null leaves networkInfo empty.
     */
    public final float[] trafficStats;

    public final int networkLatency;

    public final String gameInfo;

    public PerformanceDataReporter(PerformanceMonitor context, float memory, float[] battery, float cpu, float[] traffic, int latency, String game) {
        this.monitor = context;
        this.usedMemory = memory;
        this.batteryStats = battery;
        this.cpuUsage = cpu;
        this.trafficStats = traffic;
        this.networkLatency = latency;
        this.gameInfo = game;
    }

    @Override
    public final void run() {
        try {
            // Without a session id, or with the monitor stopped, nothing is recorded or sent.
            if (TextUtils.isEmpty(monitor.sessionId) || !monitor.isRunning) {
                return;
            }

            // The timeout clock starts at the first run that passes the session check, not when
            // the monitor is created.
            if (monitor.firstRun) {
                monitor.startTime = System.currentTimeMillis();
                monitor.firstRun = false;
            }

            // 检查持续时间，超时后停止上报
            if (monitor.startTime > 0 && System.currentTimeMillis() - monitor.startTime > (monitor.timeoutSeconds * 1000L)) {
                // timeoutSeconds is converted to milliseconds, e.g. 300 s gives 300000 ms; past
                // that the monitor is marked stopped, so this run and every later one return
                // before building a payload.
                LogUtil.log("DataMakeTools", "judge time", "no upload,because timeout");
                monitor.isRunning = false;
                return;
            }

            //存储数据
            if (++monitor.sampleCount % (monitor.sampleInterval / 5L) == 0L) monitor.recordSample(monitor.batteryStats, monitor.cpuUsage);

            // 内存占比达到阈值时，在主线程处理
            try {
                // Used memory as a percentage of total: 1536 used of 4096 gives 37.5, and a
                // warning is shown when that reaches the configured threshold. Any failure here,
                // including a context that is not an Activity, is logged by the inner catch and
                // the upload still goes on.
                if (usedMemory / MemoryStats.getInstance().getTotalMemory() * 100.0F >= ConfigManager.getInstance().config.memoryThreshold) {
                    JSONObject jsonObject = new JSONObject();
                    double totalStaticMem = Double.valueOf(usedMemory / MemoryStats.getInstance().getTotalMemory() * 100.0F);
                    // Locale.US keeps '.' as the decimal separator, so the formatted text parses
                    // back with Double.valueOf; 37.5 formats as "37.50" and is stored under key
                    // "5" as "37.5".
                    DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                    totalStaticMem = Double.valueOf(df.format(totalStaticMem));
                    jsonObject.put("5", String.valueOf(totalStaticMem));
                    ((Activity) PerformanceDataManager.getInstance().getContext()).runOnUiThread(new DisplayUsageTask(jsonObject));
                }
            } catch (Exception e) {
                LogUtil.log("DataMakeTools", "memory threshold", e.toString());
            }

            //存储要上报的数据
            JSONObject params = new JSONObject();
            JSONArray perfData = new JSONArray();
            JSONObject appPerformance = new JSONObject();
            JSONObject othersInfo = new JSONObject();
            // cpuTemp is sent only when the reading is positive.
            if (CpuStats.getInstance().getCpuTemperature() > 0) {
                othersInfo.put("cpuTemp", CpuStats.getInstance().getCpuTemperature());
            }

            JSONObject batteryInfo = new JSONObject();
            if (this.batteryStats.length > 0) {
                batteryInfo.put("batteryLevel", this.batteryStats[0]);
                // Battery temperature is sent divided by ten, e.g. 352 becomes 35.2, and only when
                // positive.
                if (this.batteryStats[3] > 0) {
                    othersInfo.put("batteryTemp", this.batteryStats[3] / 10.0);
                }
                // Power and current are sent as absolute values, so a negative reading loses its
                // sign.
                batteryInfo.put("batteryPower", Math.abs(this.batteryStats[5]));
                batteryInfo.put("batteryCurrent", Math.abs(this.batteryStats[4]));
            }
            appPerformance.put("batteryInfo", batteryInfo);
            appPerformance.put("tempInfo", othersInfo);

            //检查图片，栈信息
            if (!TextUtils.isEmpty(StackInfo.getInstance().imageName)) {
                appPerformance.put("image_name", StackInfo.getInstance().imageName);
            }

            // stack_name is added only when non-empty; a null name is first normalised to "" on
            // the shared StackInfo.
            StackInfo stackInfo = StackInfo.getInstance();
            if (TextUtils.isEmpty(stackInfo.stackName)) {
                stackInfo.stackName = "";
            }
            if (!TextUtils.isEmpty(stackInfo.stackName)) {
                StackInfo currentStackInfo = StackInfo.getInstance();
                if (TextUtils.isEmpty(currentStackInfo.stackName)) {
                    currentStackInfo.stackName = "";
                }
                appPerformance.put("stack_name", currentStackInfo.stackName);
            }

            JSONObject cpuInfo = new JSONObject();
            cpuInfo.put("cpuUsage", this.cpuUsage);
            cpuInfo.put("cpuTotalUsage", CpuStats.getInstance().getTotalCpuUsage(PerformanceDataManager.getInstance().getContext()));
            appPerformance.put("cpuInfo", cpuInfo);
            appPerformance.put("ts", System.currentTimeMillis());
            JSONObject memoryInfo = new JSONObject();
            memoryInfo.put("usedMemory", this.usedMemory);
            memoryInfo.put("virtualMemory", MemoryStats.getInstance().getVirtualMemory());
            appPerformance.put("memoryInfo", memoryInfo);
            JSONObject networkInfo = new JSONObject();
            if (this.trafficStats != null) {
                networkInfo.put("upTraffic", this.trafficStats[1]);
                networkInfo.put("downTraffic", this.trafficStats[0]);
            }
            appPerformance.put("networkInfo", networkInfo);
            JSONObject networkDelayInfo = new JSONObject();
            networkDelayInfo.put("networkLatency", this.networkLatency);
            appPerformance.put("networkDelayInfo", networkDelayInfo);
            perfData.put(appPerformance);
            // appPerformance is already inside the array, so keys added to it below still end up
            // in the payload.
            params.put("perfData", perfData);

            if (!TextUtils.isEmpty(gameInfo)) {
                // gameInfo must be a JSON array string; malformed text throws JSONException, which
                // the outer handler catches, dropping this whole report.
                JSONArray gameInfoJSON = new JSONArray(gameInfo);
                if (!TextUtils.isEmpty(gameInfoJSON.toString())) {
                    appPerformance.put("gameInfo", gameInfoJSON);
                }
                int length = gameInfoJSON.length();
            }

            // ts is written again here, so the value sent is taken after the gameInfo parsing.
            appPerformance.put("ts", System.currentTimeMillis());

            JSONArray tagArray = new JSONArray();
            if (TagManager.getInstance().tags.size() > 0) {
                for (int i = 0; i < TagManager.getInstance().tags.size(); i++) {
                    tagArray.put(TagManager.getInstance().tags.get(i));
                }
            }

            appPerformance.put("tagsInfo", tagArray);
            // appState is "1" in the foreground and "2" otherwise, but any non-empty gameInfo
            // forces it to "1" just below.
            appPerformance.put("appState", PerformanceDataManager.getInstance().isFront() ? "1" : "2");

            if (!TextUtils.isEmpty(gameInfo)) {
                appPerformance.put("appState", "1");
            }

            params.put("userId", PerformanceDataManager.getInstance().getUserId());
            params.put("sessionId", monitor.sessionId);
            // extraAppId is left out when empty.
            if (!TextUtils.isEmpty(PerformanceDataManager.getInstance().getExtraAppid())) {
                params.put("extraAppId", PerformanceDataManager.getInstance().getExtraAppid());
            }

            HashMap<String, String> requestParams = new HashMap<>();
            // The whole payload travels as a single form field holding the serialized JSON.
            requestParams.put("performance_data", params.toString());

            HttpManager httpManager = HttpManager.getInstance();
            String url = ServerConfig.instance.baseUrl + "collect/performance_data.gif";
            UploadCallback callback = new UploadCallback();
            // The POST runs on the pool, so this method returns before the upload finishes; its
            // outcome goes to UploadCallback.
            ThreadPoolManager.getInstence().putExecutableTasks(new PostRequestTask(httpManager, url, requestParams, callback));
        } catch (Exception e) {
            // Any error while building the payload lands here and this report is skipped, while
            // monitor changes made earlier in the run remain.
            LogUtil.log("DataMakeTools", "makePerData json error", e.toString());
        }
    }

}
