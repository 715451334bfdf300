package com.sy.log;

import android.content.Context;

import com.sy.base.tracking.TrackingSDK;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.Map;

/**
 * The SDK's error monitor: which result codes are reported, and the report itself, written through LeLanLog.
 */
public class SyMonitorCollectionManager {
    private static final SyMonitorCollectionManager INSTANCE = new SyMonitorCollectionManager();

    public static SyMonitorCollectionManager getInstance() {
        return INSTANCE;
    }

    public boolean checkUploadCode(int code) {
        return code != 0;
    }

    public void upload(Context context, String devStr, String module, String event, String detail, Map<String, String> extra) {
        LeLanLog.e("monitor " + module + "/" + event + " dev_str=" + devStr + " session=" + TrackingSDK.getInstance().getSessionId()
                + " detail=" + detail + (extra == null ? "" : " " + extra));
    }
}
