/*
 * Process-wide singleton that coordinates a check session. setEnabled(true) hooks touch input on
 * the current activity and application, queues environment-check and report tasks on RiskWorker,
 * and starts process scanning and the native memory guard. If the guard fails, it rolls everything
 * back through setEnabled(false). toJson serialises TouchRecord lists. handleService applies a
 * RiskDecision: action 1 exits the process and action 2 shows a warning, both once maxCount hits
 * are reached, and action 99 hands the verdict to the callback on the main thread.
 */
package com.sy.check.plugin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.internal.MemoryGuardConfig;
import com.android.internal.InitBean;
import com.android.internal.TouchRecord;
import com.android.internal.TouchHook;
import com.android.internal.EnvCheckStarter;
import com.android.internal.RiskReportTask;
import com.android.internal.WarningDialogTask;
import com.android.internal.WarningToastTask;
import com.android.internal.VerdictUiTask;
import com.android.internal.VerdictHandlerTask;
import com.android.internal.RiskDecision;
import com.android.internal.ProcessScanner;
import com.android.internal.RiskWorker;
import com.sy.check.plugin.callback.SYCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CheckManager {
    /**
     * Used by handleService to reach the main thread when the context is not an Activity.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile is needed for the double-checked locking in getInstance to publish a fully built
     * object.
     */
    public static volatile CheckManager instance;
    public final LinkedHashMap cache = new TouchRecordCache();
    public volatile Context applicationContext;
    public WeakReference activityRef;
    public AlertDialog.Builder dialogBuilder;
    public InitBean algorithm;
    public SYCallback callback;
    /**
     * Raw list; toJson casts each element to TouchRecord.
     */
    public final ArrayList records = new ArrayList();
    /**
     * Shared by actions 1 and 2 in handleService, which only increments it; nothing in this class
     * resets it, so once the limit is reached every later hit of either action triggers again.
     */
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
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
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

    public final void setEnabled(Context context, boolean state) {
        enabled = state;

        // Disabling cancels the timer, clears session state, and stops the scanner, the native
        // guard and the bridge detector, each in its own try so one failure does not skip the
        // rest.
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
                ProcessScanner.setPolling(false);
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

        // Prefers the activity held in activityRef; if it is gone, uses context when that is an
        // Activity, and otherwise hooks no activity.
        try {
            Activity activity = null;
            if (activityRef != null) {
                activity = (Activity) activityRef.get();
            }

            if (activity != null) {
                TouchHook.getInstance().hook(activity);
            } else {
                if (context instanceof Activity) {
                    TouchHook.getInstance().hook((Activity) context);
                }
            }

        } catch (Throwable ignored) {
        }

        // Long-lived registrations use the application context, falling back to the given context
        // when getApplicationContext returns null.
        Context appContext = context;
        if (appContext != null) {
            Context realAppContext = appContext.getApplicationContext();
            appContext = realAppContext != null ? realAppContext : appContext;
        }

        try {
            if (appContext instanceof Application) {
                TouchHook.getInstance().register((Application) appContext);
            }
        } catch (Throwable ignored) {
        }

        // A null context skips both background tasks.
        if (appContext != null) {
            RiskWorker.getInstance().execute(new EnvCheckStarter(appContext));

            RiskReportTask logInterceptor = new RiskReportTask();
            RiskWorker.getInstance().execute(logInterceptor);
        }

        // 启动内存扫描检测
        try {
            ProcessScanner.setPolling(true);

            Context scanContext = context;
            if (scanContext != null) {
                Context realContext = scanContext.getApplicationContext();
                scanContext = realContext != null ? realContext : scanContext;
            }
            if (scanContext != null) {
                ProcessScanner.startPolling(scanContext);
            }

            // 启动 native 内存防护
            AntiMemHack.enabled = true;
            MemoryGuardConfig nativeConfig = new MemoryGuardConfig();
            // Twelve baits with an 800 ms period, no debug output and no Java pattern thread.
            nativeConfig.baitCount = 12;
            nativeConfig.periodMillis = 800;
            nativeConfig.debug = false;
            nativeConfig.patternDetection = false;
            // On failure the recursive call takes the disable branch at once, so it cannot loop,
            // and tears down what was started above.
            if (!AntiMemHack.start(nativeConfig)) {
                setEnabled(context, false);
                return;
            }
            // Installed only after a successful start; the callback itself does nothing.
            AntiMemHack.riskListener = (riskType, address, details) -> {
                // onRisk 已内部调用 RiskReportStore.record，无需额外逻辑
            };
        } catch (Throwable e) {
            setEnabled(context, false);
        }
    }



    /**
     * Each record must be an TouchRecord and becomes one object with keys AAA to GGG. An empty
     * list gives "[]". If a record fails, the ones already added are kept and the rest are
     * skipped.
     */
    public static String toJson(CheckManager instance, ArrayList records) {
        JSONArray jsonArray = new JSONArray();
        try {
            if(records.size() > 0){
                for(int i = 0; i < records.size(); i++){
                    JSONObject data = new JSONObject();
                    data.put("AAA", ((TouchRecord)records.get(i)).coordinate);
                    data.put("BBB", ((TouchRecord)records.get(i)).upCoordinate);
                    data.put("CCC", ((TouchRecord)records.get(i)).area);
                    data.put("DDD",((TouchRecord)records.get(i)).pressure);
                    data.put("EEE", ((TouchRecord)records.get(i)).duration);
                    data.put("FFF", ((TouchRecord)records.get(i)).time);
                    data.put("GGG", ((TouchRecord)records.get(i)).type);

                    data.toString();
                    //写入到数组
                    jsonArray.put(data);
                }
            }
        } catch (Exception e) {

            e.toString();
        }

        jsonArray.length();
        // A string is returned even after a failure, holding the records added so far.
        return jsonArray.toString();
    }


    /**
     * Nothing happens for a null context or a decision that did not hit, and action 3 or any
     * unlisted action is ignored. With maxCount 3, three action-1 hits exit the process; because
     * actions 1 and 2 share counter, two warnings followed by one action-1 hit also exit.
     */
    public static void handleService(CheckManager manager, Context context, RiskDecision asyncService) {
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
                                        ((Activity) context).runOnUiThread(new VerdictUiTask(syCallback));
                                    } else {
                                        mainHandler.post(new VerdictHandlerTask(syCallback));
                                    }
                                }
                            }
                        }

                    } else {
                        // A limit of 0 or less turns off both counting and the warning.
                        int limit = manager.maxCount;
                        if (limit > 0) {
                            manager.counter++;
                            if (manager.counter >= limit) {
                                // An Activity gets a dialog task on its UI thread, and any other
                                // context gets a toast task posted to the main looper.
                                if (context instanceof Activity) {
                                    ((Activity) context).runOnUiThread(new WarningDialogTask(manager, context, asyncService));
                                } else {
                                    mainHandler.post(new WarningToastTask(context, asyncService));
                                }
                            }
                        }

                    }
                } else {
                    int limit = manager.maxCount;
                    if (limit > 0) {
                        manager.counter++;
                        if (manager.counter >= limit) {
                            // Terminates the whole process with status 0.
                            System.exit(0);
                        }
                    }
                }
            }
        }
    }

}
