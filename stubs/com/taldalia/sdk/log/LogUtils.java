// Stand-in for the aggregator's permission log (com.taldalia.sdk.log.LogUtils): writes each permission answer to logcat.
package com.taldalia.sdk.log;

import android.app.Activity;

import java.util.Arrays;

public class LogUtils {
    private static final LogUtils INSTANCE = new LogUtils();

    public static LogUtils getInstance() {
        return INSTANCE;
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        TaldaLiaLog.d("permissions " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }
}
