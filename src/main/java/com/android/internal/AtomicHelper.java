package com.android.internal;

import com.sy.check.plugin.utils.CheckManager;

/**
 * Hands the touch records of the captured page to the risk report ("UU"), once each.
 */
public final class AtomicHelper {
    public static AtomicHelper instance;

    public static AtomicHelper getInstance() {
        if (instance == null) {
            synchronized (AtomicHelper.class) {
                if (instance == null) {
                    instance = new AtomicHelper();
                }
            }
        }
        return instance;
    }

    public final Object takeTouchRecords() {
        CheckManager manager = CheckManager.getInstance();
        synchronized (manager.records) {
            String json = CheckManager.toJson(manager, manager.records);
            manager.records.clear();
            return json;
        }
    }
}
