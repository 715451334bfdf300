package com.sy.perfermence.utils;

public class StackInfo {
    private static final StackInfo instance = new StackInfo();

    public volatile String imageName;
    public volatile String stackName;

    public static StackInfo getInstance() {
        return instance;
    }
}
