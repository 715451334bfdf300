package com.taldalia.tool.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.taldalia.tool.TaldaLiaTools;
import com.taldalia.tool.listener.ResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device tier for the game: 1 low, 2 middle, 3 high. A config JSON with "tier" gives it directly;
 * otherwise it is measured from the memory and the CPU cores.
 */
public class DeviceScoreUtils {
    private static final long GB = 1024L * 1024L * 1024L;

    public static void getDeviceScore(Activity context, String product, ResultListener listener) {
        String tier;
        try {
            tier = new JSONObject(product).getString("tier");
        } catch (JSONException e) {
            tier = measure(context);
        }
        try {
            listener.onResult(TaldaLiaTools.CODE_RESULT_SUCCESS, new JSONObject().put("tire", tier).toString());
        } catch (JSONException e) {
            listener.onResult(TaldaLiaTools.CODE_RESULT_FAIL, e.getMessage());
        }
    }

    private static String measure(Context context) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        int cores = Runtime.getRuntime().availableProcessors();
        if (memory.totalMem >= 6 * GB && cores >= 8) {
            return "3";
        }
        return memory.totalMem >= 3 * GB && cores >= 4 ? "2" : "1";
    }
}
