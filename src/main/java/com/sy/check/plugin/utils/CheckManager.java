package com.sy.check.plugin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.internal.AbstractData;
import com.android.internal.AlgorithmUtil;
import com.android.internal.AnalyzerHandler;
import com.android.internal.AnalyzerUtil;
import com.android.internal.ApiService;
import com.android.internal.ApiUtil;
import com.android.internal.ApplicationHelper;
import com.android.internal.ApplicationManager;
import com.android.internal.ApplicationService;
import com.android.internal.ApplicationUtil;
import com.android.internal.AsyncService;
import com.android.internal.AuthBase;
import com.android.internal.AuthUtil;
import com.sy.check.plugin.callback.SYCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide holder of risk-check state: the callback, trigger counter, timer and session data.
 */
public final class CheckManager {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static CheckManager instance;
    public final LinkedHashMap cache = new TouchRecordCache();
    public volatile Context applicationContext;
    public WeakReference activityRef;
    public AlertDialog.Builder dialogBuilder;
    public AlgorithmUtil algorithm;
    public SYCallback callback;
    public final ArrayList records = new ArrayList();
    public int counter;
    // 触发处理前需要累计的次数，<= 0 表示不触发
    public int maxCount;
    public boolean checkFlag;
    public volatile boolean enabled = false;

    public volatile long startedAt = 0;
    public Timer timer;
    public String extraTag;

    public long timestamp;

    public String sessionKey;

    /**
     * Creates the single instance lazily. The lock makes sure that concurrent first calls create
     * only one instance.
     */
    public static CheckManager getInstance() {
        if (instance == null) {
            synchronized (CheckManager.class) {
                if (instance == null) {
                    instance = new CheckManager();
                }
            }
        }

        return instance;
    }

    /**
     * Turning off cancels the timer, clears session data and stops memory, native and bridge
     * detection. Each stop swallows its own failure, so the later stops still run. Turning on
     * registers the activity and application, installs interceptors and starts memory scanning.
     */
    public final void setEnabled(Context context, boolean state) {
        enabled = state;

        if (!enabled) {
            // 停止时间检测
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            startedAt = 0;
            sessionKey = null;
            // 停止内存检测
            try {
                AuthBase.setPolling(false);
            } catch (Throwable ignored) {
            }
            // 停止 native 内存防护
            AntiMemHack.enabled = false;
            try {
                AntiMemHack.stop();
            } catch (Throwable ignored) {
            }
            // 停止桥接作弊检测
            try {
                BridgeCheatingDetector.stop();
            } catch (Throwable ignored) {
            }

            return;
        }

        try {
            Activity activity = null;
            if (activityRef != null) {
                activity = (Activity) activityRef.get();
            }

            // The remembered activity is preferred. The passed context is used only when it is
            // itself an Activity.
            if (activity != null) {
                AnalyzerUtil.getInstance().hook(activity);
            } else {
                if (context instanceof Activity) {
                    AnalyzerUtil.getInstance().hook((Activity) context);
                }
            }

        } catch (Throwable ignored) {
        }

        // Uses the application context, falling back to the given context when
        // getApplicationContext returns null.
        Context appContext = context;
        if (appContext != null) {
            Context realAppContext = appContext.getApplicationContext();
            appContext = realAppContext != null ? realAppContext : appContext;
        }

        try {
            if (appContext instanceof Application) {
                AnalyzerUtil.getInstance().register((Application) appContext);
            }
        } catch (Throwable ignored) {
        }

        // Interceptors are installed only when some context was supplied.
        if (appContext != null) {
            AuthUtil.getInstance().execute(new ApiService(appContext));

            ApiUtil logInterceptor = new ApiUtil();
            AuthUtil.getInstance().execute(logInterceptor);
        }

        // 启动内存扫描检测
        try {
            AuthBase.setPolling(true);

            Context scanContext = context;
            if (scanContext != null) {
                Context realContext = scanContext.getApplicationContext();
                scanContext = realContext != null ? realContext : scanContext;
            }
            if (scanContext != null) {
                AuthBase.startPolling(scanContext);
            }

            // 启动 native 内存防护
            AntiMemHack.enabled = true;
            AbstractData nativeConfig = new AbstractData();
            nativeConfig.baitCount = 12;
            nativeConfig.periodMillis = 800;
            nativeConfig.debug = false;
            nativeConfig.patternDetection = false;
            // A failed native start goes through the disable path. That also stops the memory scan
            // started above and leaves enabled false.
            if (!AntiMemHack.start(nativeConfig)) {
                setEnabled(context, false);
                return;
            }
            AntiMemHack.riskListener = (riskType, address, details) -> {
                // onRisk 已内部调用 AuthCore.record，无需额外逻辑
            };
        } catch (Throwable e) {
            // Any failure during startup also rolls back to the disabled state.
            setEnabled(context, false);
        }
    }



    /**
     * Each record must be an AnalyzerHandler and becomes one object with keys AAA to GGG. An empty
     * list gives "[]". If a record fails, the ones already added are kept and the rest are
     * skipped.
     */
    public static String toJson(CheckManager instance, ArrayList records) {
        JSONArray jsonArray = new JSONArray();
        try {
            if(records.size() > 0){
                for(int i = 0; i < records.size(); i++){
                    JSONObject data = new JSONObject();
                    data.put("AAA", ((AnalyzerHandler)records.get(i)).coordinate);
                    data.put("BBB", ((AnalyzerHandler)records.get(i)).upCoordinate);
                    data.put("CCC", ((AnalyzerHandler)records.get(i)).area);
                    data.put("DDD",((AnalyzerHandler)records.get(i)).pressure);
                    data.put("EEE", ((AnalyzerHandler)records.get(i)).duration);
                    data.put("FFF", ((AnalyzerHandler)records.get(i)).time);
                    data.put("GGG", ((AnalyzerHandler)records.get(i)).type);

                    data.toString();
                    //写入到数组
                    jsonArray.put(data);
                }
            }
        } catch (Exception e) {

            e.toString();
        }

        jsonArray.length();
        return jsonArray.toString();
    }


    /**
     * Acts only with a non-null context and the flag set. Action 1 counts toward maxCount and
     * exits the process at the limit. Action 2 counts and, at the limit, runs a handler on the
     * main thread. Action 99 posts the callback. Any other action does nothing. maxCount <= 0
     * turns counting off. The counter is not reset here, so with maxCount 3 the third call
     * triggers and every later one triggers again.
     */
    public static void handleService(CheckManager manager, Context context, AsyncService asyncService) {
        if (context != null) {
            if (asyncService.hit) {
                int action = asyncService.action;
                if (action != 1) {
                    if (action != 2) {
                        if (action != 3) {
                            if (action == 99) {
                                SYCallback syCallback = manager.callback;
                                if (syCallback != null) {
                                    if (context instanceof Activity) {
                                        ((Activity) context).runOnUiThread(new ApplicationService(syCallback));
                                    } else {
                                        mainHandler.post(new ApplicationUtil(syCallback));
                                    }
                                }
                            }
                        }

                    } else {
                        int limit = manager.maxCount;
                        if (limit > 0) {
                            manager.counter++;
                            if (manager.counter >= limit) {
                                // An Activity runs the work on its own UI thread. Any other
                                // context posts it to the main-looper handler.
                                if (context instanceof Activity) {
                                    ((Activity) context).runOnUiThread(new ApplicationHelper(manager, context, asyncService));
                                } else {
                                    mainHandler.post(new ApplicationManager(context, asyncService));
                                }
                            }
                        }

                    }
                } else {
                    int limit = manager.maxCount;
                    if (limit > 0) {
                        manager.counter++;
                        if (manager.counter >= limit) {
                            System.exit(0);
                        }
                    }
                }
            }
        }
    }

}
