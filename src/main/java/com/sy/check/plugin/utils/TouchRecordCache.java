/*
 * Caches TouchRecord values by String key in insertion order, holding at most 2000.
 */
package com.sy.check.plugin.utils;

import com.android.internal.TouchRecord;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 容量上限 2000 的缓存，超出时按插入顺序淘汰最早的条目。
 */
class TouchRecordCache extends LinkedHashMap<String, TouchRecord> {
    public TouchRecordCache() {
        super(256, 0.75f, false);
    }

    @Override
    public final boolean removeEldestEntry(Map.Entry<String, TouchRecord> eldest) {
        // Checked after each put: the 2001st entry evicts the oldest.
        if (size() > 2000) {
            return true;
        }
        return false;
    }
}
