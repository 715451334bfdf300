package com.android.internal;

import com.sy.check.plugin.utils.SYControlNativeMethod;

/**
 * Hash of the native library's system properties ("VE").
 */
public final class BackgroundHandler {
    public static String ActionManager = AlgorithmCore.shortHash(SYControlNativeMethod.getSystemProps());
}
