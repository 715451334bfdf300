package com.sy.log;

import android.content.Context;

import com.sy.log.common.LogLevel;
import com.taldalia.game.utils.log.LeLanLog;

/**
 * The SDK's HTTP log: one line per request result, written through LeLanLog.
 */
public class SyLogManager {
    private static final SyLogManager INSTANCE = new SyLogManager();

    public static SyLogManager getInstance() {
        return INSTANCE;
    }

    public void reportLog(Context context, LogLevel level, String url, String params, String httpCode, String response, String extra) {
        String line = level + " " + url + " http=" + httpCode + " " + extra + "\n" + params + "\nresponse=" + response;
        if (level == LogLevel.HTTP_RESPONESE_NORMAL) {
            LeLanLog.d(line);
        } else {
            LeLanLog.e(line);
        }
    }
}
