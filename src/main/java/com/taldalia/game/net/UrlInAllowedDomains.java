/*
 * Decides whether a URL may be requested by passing it to the native top-domain check. Empty URLs
 * and any Throwable from that check both yield false.
 */
package com.taldalia.game.net;

import android.text.TextUtils;

import com.taldalia.game.utils.NativeUtils;
import com.taldalia.game.utils.log.LeLanLog;

// 域名校验 白名单保护
public class UrlInAllowedDomains {

    public static boolean isUrlInAllowedDomains(String url){
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            return NativeUtils.isAllowedTopDomain(url);
        } catch (Throwable e) {
            LeLanLog.e("isUrlInAllowedDomains error: " + e.getMessage());
        }
        return false;
    }
}
