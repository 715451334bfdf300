package com.android.internal;

import com.sy.check.plugin.utils.SYControlNativeMethod;

/**
 * Hash of the native library's system properties ("VE").
 */
public final class BackgroundHandler {
    public static String propsHash = AlgorithmCore.shortHash(SYControlNativeMethod.getSystemProps());
}
