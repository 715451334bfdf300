package com.sy.perfermence;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.sy.perfermence.callback.Completion;
import com.sy.perfermence.callback.ResultCallback;
import com.sy.perfermence.utils.ConfigManager;
import com.sy.perfermence.utils.HttpManager;
import com.sy.perfermence.utils.LogUtil;
import com.taldalia.game.utils.ThreadPoolManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

import app.performance.report.PerformanceMonitor;
import app.performance.report.ServerConfig;
import app.performance.report.TagManager;

/**
 * The profiler: init asks the collector for a session and settings; start and stop drive the sampling.
 */
public class PerformanceDataManager {
    private static final PerformanceDataManager instance = new PerformanceDataManager();

    private final PerformanceMonitor monitor = new PerformanceMonitor();
    private volatile Context context;
    private volatile String appId = "";
    private volatile String userId = "";
    private volatile String expand = "";
    private volatile int networkLatency;
    private volatile int startedActivities = 1;
    private JSONArray gameInfo = new JSONArray();

    public static PerformanceDataManager getInstance() {
        return instance;
    }

    public void initConfig(final Context context, final String appId, final String deviceId, final String gameVer, final Completion completion) {
        this.context = context;
        this.appId = appId == null ? "" : appId;
        if (context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityStarted(Activity activity) { startedActivities++; }
                public void onActivityStopped(Activity activity) { startedActivities--; }
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
                public void onActivityResumed(Activity activity) { }
                public void onActivityPaused(Activity activity) { }
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
                public void onActivityDestroyed(Activity activity) { }
            });
        }
        ThreadPoolManager.getInstence().putExecutableTasks(new Runnable() {
            @Override
            public void run() {
                String ts = String.valueOf(System.currentTimeMillis());
                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("app_id", getExtraAppid());
                    params.put("device_id", deviceId);
                    params.put("game_ver", gameVer);
                    params.put("user_id", userId);
                    params.put("expand", expand);
                    JSONObject json = new JSONObject(HttpManager.getInstance().post(ServerConfig.instance.baseUrl + "collect/init", params));
                    JSONObject data = json.optJSONObject("data");
                    if (json.optInt("code", -1) != 0 || data == null || data.optString("session_id").isEmpty()) {
                        throw new IllegalStateException("init refused: " + json);
                    }
                    ConfigManager.Config config = new ConfigManager.Config(data);
                    ConfigManager.getInstance().config = config;
                    monitor.sampleInterval = Math.max(5, config.sampleInterval);
                    monitor.timeoutSeconds = config.timeoutSeconds;
                    monitor.sessionId = data.optString("session_id");
                    completion.callBack(true, data.optString("ts", ts), null);
                } catch (Exception e) {
                    LogUtil.log("PerformanceDataManager", "initConfig", e.toString());
                    completion.callBack(false, ts, e);
                }
            }
        });
    }

    public void start() {
        monitor.start();
    }

    public void stop() {
        monitor.stop();
    }

    public void beginWithTag(String tag) {
        TagManager.getInstance().begin(tag);
    }

    public void endWithTag(String tag) {
        TagManager.getInstance().end(tag);
    }

    public synchronized void insertGameInfo(String info, ResultCallback callback) {
        try {
            gameInfo.put(new JSONObject(info));
        } catch (Exception e) {
            callback.callBack(false);
            return;
        }
        callback.callBack(true);
    }

    /**
     * The game info inserted since the previous sample, as JSON array text ("" when none).
     */
    public synchronized String takeGameInfo() {
        if (gameInfo.length() == 0) {
            return "";
        }
        String result = gameInfo.toString();
        gameInfo = new JSONArray();
        return result;
    }

    public void postNetworkLatency(int milliseconds) {
        networkLatency = milliseconds;
    }

    public int getNetworkLatency() {
        return networkLatency;
    }

    public void setExpand(String expand) {
        this.expand = expand == null ? "" : expand;
    }

    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getExtraAppid() {
        return appId;
    }

    public void setDebug(boolean debug) {
        LogUtil.debug = debug;
    }

    public Context getContext() {
        return context;
    }

    public boolean isFront() {
        return startedActivities > 0;
    }
}
