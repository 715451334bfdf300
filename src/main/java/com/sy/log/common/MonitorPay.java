package com.sy.log.common;

import com.taldalia.game.utils.log.LeLanLog;

/**
 * Pay monitor: notes when the pay page opens.
 */
public class MonitorPay {

    public static void setStartPayPage(long time) {
        LeLanLog.i("monitor pay page start=" + time);
    }
}
