package com.taldalia.game.utils.strongUpdate;

import android.content.Context;

public class AppUpdateConfigs {
    /**
     * The tags below are SharedPreferences keys. Each holds a JSON string, and an empty string
     * means absent.
     */
    public static Context AppUpdateContext;
    /**
     * 弱更新 config_id 专用关闭缓存 tag
     * 结构：{"config_id": int, "is_close": bool}
     */
    public static String weakTag = "weak_config";

    /**
     * 弱更新“本次关闭(X)”事件 config_id 缓存 tag
     * 结构：{"config_id": int}
     */
    public static String weakCloseTag = "weak_close_event";

    /**
     * 预更新 config_id 与是否关闭
     * 结构：{"config_id": int, "is_close": bool}
     */
    public static String preTag = "pre_config";

    // 下载状态缓存
    public static final String PREFS_DOWNLOAD_STATE = "download_state";

    // 下载固定失败码
    public static final int DL_FAILED_CODE_NET_ERROR = 1;   // 断网/网络超时
    public static final int DL_FAILED_CODE_OTHER_ERROR = 2; // 其他错误
    public static final int DL_FAILED_CODE_STALL = 3;        // 下载停滞/不更新
}
