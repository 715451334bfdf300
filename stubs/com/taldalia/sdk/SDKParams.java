// Stand-in for the aggregator's channel parameters (com.taldalia.sdk.SDKParams): string values by key.
package com.taldalia.sdk;

import java.util.HashMap;
import java.util.Map;

public class SDKParams {
    private final Map<String, String> values;

    public SDKParams(Map<String, String> values) {
        this.values = new HashMap<>(values);
    }

    public String getString(String key) {
        return values.get(key);
    }

    public long getLong(String key) {
        return Long.parseLong(values.get(key));
    }
}
