package com.android.internal;

/**
 * One battery snapshot: status, level, plug, temperature, health and screen brightness.
 */
public final class BatterySnapshot {
    public int status;
    public int level;
    public int plugged;
    public int temperature;
    public int health;
    public int brightness;
}
