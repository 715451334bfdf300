package com.android.internal;

/**
 * Configuration of the native memory guard: the values handed to nativeInit, and whether the Java
 * pattern thread runs.
 */
public final class MemoryGuardConfig {
    public int baitCount;
    public int periodMillis;
    public boolean debug;
    public boolean patternDetection;
}
