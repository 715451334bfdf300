package com.taldalia.game.utils;

import android.content.Context;

public class VirtualApkCheckUtil {

    private static final VirtualApkCheckUtil instance = new VirtualApkCheckUtil();

    public static VirtualApkCheckUtil getSingleInstance() {
        return instance;
    }

    public boolean isMulti(Context context) {
        String dataDir = context.getApplicationInfo().dataDir;
        int end = dataDir == null ? -1 : dataDir.lastIndexOf("/" + context.getPackageName());
        return end < 0 || !dataDir.substring(0, end).matches("/data/data|/data/user(_de)?/\\d+|/mnt/expand/[^/]+/user/\\d+");
    }
}
