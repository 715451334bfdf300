package com.android.internal;

import android.content.Context;

import com.sy.check.plugin.utils.CheckManager;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * One risk report: the emulator check, then the risk payload posted to the report URL. The
 * server's answer ({"hit", "action", "max_count"}) goes to CheckManager.handleService, on the
 * hooked activity when there is one.
 */
public final class RiskReportTask implements Runnable {
    /** An ended page's name and touch records, taken when it ended; null for a report of the page being captured. */
    private final String pageTag;
    private final Object pageTouches;

    public RiskReportTask() {
        this(null, null);
    }

    public RiskReportTask(String pageTag, Object pageTouches) {
        this.pageTag = pageTag;
        this.pageTouches = pageTouches;
    }

    @Override
    public final void run() {
        final CheckManager manager = CheckManager.getInstance();
        Context context = manager.applicationContext;
        if (!manager.enabled || context == null) {
            return;
        }
        EmulatorReporter.report();
        String sessionId = manager.algorithm == null ? "" : manager.algorithm.sessionId;
        HashMap<String, String> params = RiskPayload.buildRiskInfo(context, DeviceFacts.advertisingId(), sessionId, pageTag, pageTouches);
        if (params.isEmpty()) {
            return;
        }
        new FormPost(ServiceConfig.getInstance().reportUrl, params, new FormPostCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject answer = new JSONObject(result);
                    RiskDecision decision = new RiskDecision();
                    decision.hit = answer.optBoolean("hit");
                    decision.action = answer.optInt("action");
                    manager.maxCount = answer.optInt("max_count", manager.maxCount);
                    Object activity = manager.activityRef == null ? null : manager.activityRef.get();
                    CheckManager.handleService(manager, activity != null ? (Context) activity : manager.applicationContext, decision);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailure() {
            }
        }).run();
    }
}
