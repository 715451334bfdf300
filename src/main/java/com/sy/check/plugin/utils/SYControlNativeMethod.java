/*
 * Loads the dvstat native library once and wraps its native methods in static calls that do not
 * throw. When the library failed to load, a required argument is missing, or the native call
 * throws, each wrapper returns a fallback. Evidence and query wrappers fall back to an empty
 * string and also turn a native null into "". The three secure getters fall back to null and pass
 * native results through unchanged.
 */
package com.sy.check.plugin.utils;

import android.content.Context;
import android.text.TextUtils;

public class SYControlNativeMethod {

    /**
     * Starts true and is cleared by the static initializer if loading fails; every wrapper checks
     * it before calling native code.
     */
    public static volatile boolean nativeLoaded = true;

    static {
        try {
            // Runs when the class is first initialized, before any wrapper; only
            // UnsatisfiedLinkError is caught.
            System.loadLibrary("dvstat");
        } catch (UnsatisfiedLinkError linkError) {
            nativeLoaded = false;
        }
    }

    private native static String nativeCollectEnvEvidence();

    private native static String nativeCollectSignatureEvidence(Context context);

    private native static String nativeGetSecureDomain();

    private native static String nativeGetSecureInitPath();

    private native static String nativeGetSecureReportPath();

    private native static String nativeGetSystemProps();

    private native static String nativeLlxd(Context context, String seed, String evidence);

    private native static String nativeWwtw(Context context);

    private native static String nativeXxsd(Context context, String seed, String evidence);

    /**
     * null 转为空串
     */
    public static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public static String collectEnvEvidence() {
        if (!nativeLoaded) {
            return "";
        }
        // Catching Throwable also covers an UnsatisfiedLinkError for a method the loaded library
        // does not provide.
        try {
            return nonNull(nativeCollectEnvEvidence());
        } catch (Throwable noSupport) {
            return "";
        }
    }

    public static String collectSignatureEvidence(Context context) {
        if (!nativeLoaded || context == null) {
            return "";
        }
        try {
            return nonNull(nativeCollectSignatureEvidence(context));
        } catch (Throwable noSupport) {
            return "";
        }
    }

    /** 返回 null 表示未就绪 */
    public static String getSecureDomain() {
        if (!nativeLoaded) {
            return null;
        }
        try {
            // Unlike the evidence wrappers, a null from native code is returned as is.
            return nativeGetSecureDomain();
        } catch (Throwable noSupport) {
            return null;
        }
    }

    public static String getSystemProps() {
        if (!nativeLoaded) {
            return "";
        }
        try {
            return nonNull(nativeGetSystemProps());
        } catch (Throwable noSupport) {
            return "";
        }
    }

    public static String queryLlxd(Context context, String seed, String evidence) {
        // seed and evidence must both be non-empty; null or "" returns "" without calling native
        // code.
        if (!nativeLoaded || context == null ||
                TextUtils.isEmpty(seed) ||
                TextUtils.isEmpty(evidence)) {
            return "";
        }
        try {
            return nonNull(nativeLlxd(context, seed, evidence));
        } catch (Throwable noSupport) {
            return "";
        }
    }

    public static String queryXxsd(Context context, String seed, String evidence) {
        if (!nativeLoaded || context == null ||
                TextUtils.isEmpty(seed) ||
                TextUtils.isEmpty(evidence)) {
            return "";
        }
        try {
            return nonNull(nativeXxsd(context, seed, evidence));
        } catch (Throwable noSupport) {
            return "";
        }
    }

    public static String queryWwtw(Context context) {
        if (!nativeLoaded || context == null) {
            return "";
        }
        try {
            return nonNull(nativeWwtw(context));
        } catch (Throwable noSupport) {
            return "";
        }
    }

    /** 返回 null 表示未就绪 */
    public static String getSecureInitPath() {
        if (!nativeLoaded) {
            return null;
        }
        try {
            return nativeGetSecureInitPath();
        } catch (Throwable noSupport) {
            return null;
        }
    }

    /** 返回 null 表示未就绪 */
    public static String getSecureReportPath() {
        if (!nativeLoaded) {
            return null;
        }
        try {
            return nativeGetSecureReportPath();
        } catch (Throwable noSupport) {
            return null;
        }
    }

}
