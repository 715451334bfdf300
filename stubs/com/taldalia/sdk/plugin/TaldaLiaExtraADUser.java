// Stand-in for the aggregator's ad-report plug-in (com.taldalia.sdk.plugin.TaldaLiaExtraADUser): writes each report to logcat.
package com.taldalia.sdk.plugin;

import com.taldalia.sdk.log.TaldaLiaLog;

public class TaldaLiaExtraADUser {
    private static final TaldaLiaExtraADUser INSTANCE = new TaldaLiaExtraADUser();

    public static TaldaLiaExtraADUser getInstance() {
        return INSTANCE;
    }

    public void extendedFunctionInterface(int code, String json) {
        TaldaLiaLog.d("ad report " + code + " " + json);
    }
}
