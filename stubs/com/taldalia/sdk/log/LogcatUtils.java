// Stand-in for the aggregator's start report (com.taldalia.sdk.log.LogcatUtils): writes the package and login parameters to logcat.
package com.taldalia.sdk.log;

import android.app.Activity;

import com.taldalia.sdk.SDKParams;
import com.taldalia.sdk.TaldaLiaSDK;

public class LogcatUtils {
    public static void getPackageInfo(Activity activity, SDKParams params) {
        TaldaLiaLog.d("package " + activity.getPackageName() + " dealer " + params.getString("TALDALIA_CHANNEL_DEALER"));
    }

    public static void getLoginParam(Activity activity) {
        TaldaLiaLog.d("login params channel " + TaldaLiaSDK.getInstance().getCurrChannelId() + "/" + TaldaLiaSDK.getInstance().getSubChannelId());
    }
}
