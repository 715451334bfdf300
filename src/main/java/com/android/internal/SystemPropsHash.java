package com.android.internal;

import com.sy.check.plugin.utils.SYControlNativeMethod;

/**
 * Hash of the native library's system properties ("VE").
 */
public final class SystemPropsHash {
    public static String propsHash = AutomationDetector.shortHash(SYControlNativeMethod.getSystemProps());
}
