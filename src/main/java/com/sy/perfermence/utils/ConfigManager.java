package com.sy.perfermence.utils;

import org.json.JSONObject;

/**
 * The profiler settings the server sent at init.
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public volatile Config config = new Config(new JSONObject());

    public static ConfigManager getInstance() {
        return instance;
    }

    public static class Config {
        public final float memoryThreshold;
        public final int sampleInterval;
        public final int timeoutSeconds;

        public Config(JSONObject json) {
            memoryThreshold = (float) json.optDouble("memory_threshold", 80);
            sampleInterval = json.optInt("sample_interval", 30);
            timeoutSeconds = json.optInt("timeout", 3600);
        }
    }
}
