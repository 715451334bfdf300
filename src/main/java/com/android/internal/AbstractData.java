package com.android.internal;

/**
 * Configuration of the native memory guard: the values handed to nativeInit, and whether the Java
 * pattern thread runs.
 */
public final class AbstractData {
    public int AbstractBase;
    public int AbstractCore;
    public boolean AbstractData;
    public boolean AbstractHandler;
}
