// Stand-in for the ByteDance game SDK's logger ALogger (not served by any registry).
package com.bytedance.ttgame.tob.common.host.framework.alog;

import android.util.Log;

public class ALogger {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
