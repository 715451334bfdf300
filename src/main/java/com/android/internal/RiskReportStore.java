package com.android.internal;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Keeps the latest risk report (score "XX", type, level, time) and the latest risk score.
 */
public final class RiskReportStore {
    public static final ConcurrentHashMap latestReport = new ConcurrentHashMap();
    public static final AtomicInteger riskScore = new AtomicInteger();

    public static void record(int score, String type, String level, long ts) {
        synchronized (latestReport) {
            latestReport.put("XX", score);
            latestReport.put("type", type);
            latestReport.put("level", level);
            latestReport.put("ts", ts);
        }
    }

    public static JSONObject toJson() {
        synchronized (latestReport) {
            return new JSONObject(latestReport);
        }
    }
}
