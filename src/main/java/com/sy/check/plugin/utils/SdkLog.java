package com.sy.check.plugin.utils;

/**
 * Log level of the risk plug-in.
 */
public final class SdkLog {
    public static int level = 0;
}
