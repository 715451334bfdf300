// Stand-in for the aggregator's tracking log (com.taldalia.sdk.log.TrackLog): writes each tracked step to logcat.
package com.taldalia.sdk.log;

public class TrackLog {
    public static void track(String event, String message) {
        TaldaLiaLog.d("track " + event + " " + message);
    }
}
