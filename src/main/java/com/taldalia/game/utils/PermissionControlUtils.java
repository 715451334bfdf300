package com.taldalia.game.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionControlUtils {

    public static boolean isPermissionClose(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && context.checkSelfPermission("android.permission.QUERY_ALL_PACKAGES") != PackageManager.PERMISSION_GRANTED;
    }
}
