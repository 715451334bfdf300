package com.taldalia.game.utils;

import android.content.Context;

import com.taldalia.game.utils.strongUpdate.utils.DeviceUtils;

public class SystemUtils {

    private static final SystemUtils instance = new SystemUtils();

    public static SystemUtils getInstance() {
        return instance;
    }

    public boolean isNetworkConnected(Context context) {
        return DeviceUtils.isNetworkAvailable(context);
    }
}
