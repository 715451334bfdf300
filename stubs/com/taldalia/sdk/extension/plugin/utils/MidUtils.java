// Stand-in for the aggregator's settings (com.taldalia.sdk.extension.plugin.utils.MidUtils): the flags come from the channel params DEV_ENV and AD_PAY_REPORT ("1" for on).
package com.taldalia.sdk.extension.plugin.utils;

import com.taldalia.sdk.TaldaLiaSDK;

public class MidUtils {
    private static final MidUtils INSTANCE = new MidUtils();

    public static MidUtils getInstance() {
        return INSTANCE;
    }

    public boolean isDevEnv() {
        return "1".equals(TaldaLiaSDK.getInstance().getChannelInfo().getString("DEV_ENV"));
    }

    public boolean isAdPayReport() {
        return "1".equals(TaldaLiaSDK.getInstance().getChannelInfo().getString("AD_PAY_REPORT"));
    }
}
