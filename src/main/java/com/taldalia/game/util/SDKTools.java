package com.taldalia.game.util;

import android.content.Context;

import com.taldalia.game.utils.Util;

/**
 * Reads a channel parameter the aggregator's packaging put into the manifest meta-data; "" when it is absent.
 */
public class SDKTools {
    private static final SDKTools INSTANCE = new SDKTools();

    public static SDKTools getInstance() {
        return INSTANCE;
    }

    public String getAppointParams(Context context, String key) {
        String value = Util.getStringDataFromXML(context, key);
        return value == null ? "" : value;
    }
}
