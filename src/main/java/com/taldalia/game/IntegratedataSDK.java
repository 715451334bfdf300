package com.taldalia.game;

import android.content.Context;

import com.taldalia.game.utils.SharedPreferencesUtils;

/**
 * The data-report side of the SDK: keeps the server's device string that its reports carry.
 */
public class IntegratedataSDK {
    private static final IntegratedataSDK INSTANCE = new IntegratedataSDK();

    public static IntegratedataSDK getInstance() {
        return INSTANCE;
    }

    public void setServerDevStr(String serverDevStr, Context context) {
        SharedPreferencesUtils.setParam(context, "integrate_server_dev_str", serverDevStr);
    }
}
