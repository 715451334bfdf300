// Stand-in for the aggregator's push plug-in (com.taldalia.sdk.plugin.TaldaLiaPush): no push service on this machine.
package com.taldalia.sdk.plugin;

import com.taldalia.sdk.log.TaldaLiaLog;

public class TaldaLiaPush {
    private static final TaldaLiaPush INSTANCE = new TaldaLiaPush();

    public static TaldaLiaPush getInstance() {
        return INSTANCE;
    }

    public void startPush() {
        TaldaLiaLog.d("push started");
    }
}
