/*
 * Mutable record of a name, a tag and three integers, defaulting to empty or zero.
 */
package com.android.internal;

public final class DeviceInfo {

    public String name = "";
    public int major = 0;
    public int minor = 0;
    public int revision = 0;
    public String tag = "";
}
