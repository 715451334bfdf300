package com.taldalia.game.bean;

public class AppInfo {
    public String package_name;
    public String label;
    public long firstInstallTime;
    public long lastUpdateTime;
}
