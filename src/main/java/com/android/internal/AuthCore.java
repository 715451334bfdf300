package com.android.internal;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Keeps the latest risk report (score "XX", type, level, time) and the latest risk score.
 */
public final class AuthCore {
    public static final ConcurrentHashMap AbstractBase = new ConcurrentHashMap();
    public static final AtomicInteger AbstractManager = new AtomicInteger();

    public static void AbstractBase(int score, String type, String level, long ts) {
        synchronized (AbstractBase) {
            AbstractBase.put("XX", score);
            AbstractBase.put("type", type);
            AbstractBase.put("level", level);
            AbstractBase.put("ts", ts);
        }
    }

    public static JSONObject AbstractBase() {
        synchronized (AbstractBase) {
            return new JSONObject(AbstractBase);
        }
    }
}
