package com.android.internal;

import com.sy.check.plugin.utils.CheckManager;

/**
 * Hands the touch records of the captured page to the risk report ("UU"), once each.
 */
public final class TouchRecordSource {
    public static TouchRecordSource instance;

    public static TouchRecordSource getInstance() {
        if (instance == null) {
            synchronized (TouchRecordSource.class) {
                if (instance == null) {
                    instance = new TouchRecordSource();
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
