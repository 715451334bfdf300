// Stand-in for the aggregator's extension plug-in (com.taldalia.sdk.extension.plugin.TaldaLiaExtraPlugin): reports the start time to logcat.
package com.taldalia.sdk.extension.plugin;

import android.os.Process;
import android.os.SystemClock;

import com.taldalia.sdk.log.TaldaLiaLog;

public class TaldaLiaExtraPlugin {
    public static void reportAppStart() {
        TaldaLiaLog.d("app started in " + (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()) + " ms");
    }
}
