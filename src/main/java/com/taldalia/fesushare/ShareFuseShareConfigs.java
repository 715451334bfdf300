/*
 * Holds the share SDK version string sent as share_sdk_ver.
 */
package com.taldalia.fesushare;

public class ShareFuseShareConfigs {
    /**
     * 分享SDK版本
     */
    public static String shareVer = "1.0.1";
}
