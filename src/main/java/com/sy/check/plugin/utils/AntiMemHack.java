/*
 * Controls a native memory-scanning guard and routes its risk reports. start loads the native
 * library once under the class lock, may launch a daemon PollingTask thread, then initialises and
 * starts native detection. stop clears the flags and, if the library was loaded, stops and cleans
 * up the native side. Callers must set enabled to true before start, which otherwise returns
 * false. onRisk passes each report to the listener, evaluates it through the RiskTracker, records
 * it in RiskReportStore, and tracks when the store's JSON last changed.
 */
package com.sy.check.plugin.utils;

import android.content.Context;

import com.android.internal.MemoryGuardConfig;
import com.android.internal.RiskListener;
import com.android.internal.RiskReportStore;
import com.android.internal.DecisionResult;
import com.android.internal.PollingTask;
import com.android.internal.RiskTracker;
import com.android.internal.ScanUtil;
import com.sy.check.plugin.SYRiskControl;

import java.util.concurrent.ConcurrentHashMap;

public class AntiMemHack {
    /**
     * Shared evaluator that onRisk uses to turn a risk type and category into a DecisionResult.
     */
    public static final RiskTracker atomicCore = new RiskTracker(new ScanUtil());

    // 风险监听（结构化回调）
    public static volatile RiskListener riskListener = null;

    // 内部状态
    public static boolean libraryLoaded = false;
    /**
     * start refuses to run while this is false; CheckManager sets it just before calling start.
     */
    public static volatile boolean enabled = false;
    /**
     * Set only when a started config asks for pattern detection; stop clears it.
     */
    public static volatile boolean patternDetection = false;


    // 风险合并：1 分钟内相同的风险键只处理一次
    public static volatile long lastRiskReport = 0;
    public static volatile String lastRiskKey = "";
    /**
     * One minute, compared against the gap between onRisk calls.
     */
    private static final long REPORT_INTERVAL_MS = 60000;

    // Native 方法
    private static native int nativeTestConnection();
    private static native void nativeInit(int baitCount, int periodMillis, boolean debug);
    private static native void nativeStart();
    private static native void nativeStop();
    private static native void nativeCleanup();
    private static native int nativeGetBaitValue32();
    private static native long nativeGetBaitAddr32();
    private static native int nativeGetRiskScore();

    /**
     * 停止内存扫描检测。
     */
    public static void stop() {
        enabled = false;
        patternDetection = false;

        // Native methods are called only after a successful load; calling them before that throws
        // UnsatisfiedLinkError.
        if (libraryLoaded) {
            try {
                nativeStop();
                nativeCleanup();
            } catch (Throwable ignored) {}
        }
    }

    /**
     * 启动内存扫描检测。
     *
     * @return true 表示成功
     */
    public static boolean start(MemoryGuardConfig config) {
        if (!enabled) {
            return false;
        }

        // The outer catch turns any failure, including a null config or a native error, into
        // false.
        try {
            // 确保 so 库已加载
            synchronized (AntiMemHack.class) {
                // Checked inside the lock, so concurrent starts load the library once.
                if (!libraryLoaded) {
                    try {
                        System.loadLibrary("dvstat");
                        libraryLoaded = true;
                    } catch (UnsatisfiedLinkError e) {
                        e.getMessage();
                        // A failed load leaves libraryLoaded false, so a later start tries again.
                        return false;
                    }

                    // 健康检查（若 native 方法不可用，不影响内存检测）
                    try {
                        // The result is ignored, and a missing symbol does not stop start.
                        nativeTestConnection();
                    } catch (UnsatisfiedLinkError ignored) {
                    }
                }
            }

            if (!libraryLoaded) {
                return false;
            }

            // 配置
            try {
                Context appContext = SYRiskControl.getInstance().getContext();
                ConcurrentHashMap pendingConfig = RiskReportStore.latestReport;
                if (appContext != null) {
                    appContext.getPackageName();
                }

            } catch (Throwable ignored) {}

            // 启动 Java 模式匹配检测（独立线程）
            if (config.patternDetection) {
                patternDetection = true;
                // A daemon thread does not keep the process alive; each start whose config asks
                // for it launches another such thread.
                Thread patternThread = new Thread(new PollingTask(), "AntiMemHack-PatternDetection");
                patternThread.setDaemon(true);
                patternThread.start();
            }

            // 初始化并启动 native 检测
            nativeInit(config.baitCount, config.periodMillis, config.debug);
            nativeStart();

            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 风险回调：通知风险监听，并通过 RiskReportStore 记录风险。
     */
    public static void onRisk(int riskType, String category, String description) {
        // 1. 通知风险监听（结构化回调）
        RiskListener listener = riskListener;
        // The listener is read once into a local, so a concurrent reset cannot null it between
        // check and call, and its exceptions are swallowed so recording still runs.
        if (listener != null) {
            try {
                listener.onRisk(riskType, category, description);
            } catch (Throwable ignored) {}
        }

        // 2. 记录风险
        try {
            // The decision's enum name is recorded with the current time, and riskScore then holds
            // the latest risk type rather than a sum.
            DecisionResult result = atomicCore.evaluate(riskType, category);
            long now = System.currentTimeMillis();

            // 记录风险详情
            RiskReportStore.record(riskType, category, result.decision.name(), now);
            // 保存最近的风险类型
            RiskReportStore.riskScore.set(riskType);
        } catch (Throwable ignored) {}

        // 合并：1 分钟内相同的风险键只记录一次
        try {
            // The key is the whole store serialised, so any new record changes it; the fields
            // update when the key differs or more than 60000 ms have passed, so the same key 30 s
            // later leaves both unchanged.
            String riskKey = RiskReportStore.toJson().toString();
            long now = System.currentTimeMillis();
            if (!riskKey.equals(lastRiskKey) || now - lastRiskReport > REPORT_INTERVAL_MS) {
                lastRiskKey = riskKey;
                lastRiskReport = now;
            }
        } catch (Throwable ignored) {}
    }

}
