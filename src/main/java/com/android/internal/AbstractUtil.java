package com.android.internal;

/**
 * One battery snapshot: status, level, plug, temperature, health and screen brightness.
 */
public final class AbstractUtil {
    public int AbstractBase;
    public int AbstractCore;
    public int AbstractData;
    public int AbstractHandler;
    public int AbstractHelper;
    public int AbstractManager;
}
