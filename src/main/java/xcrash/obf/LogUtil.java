/*
 * Static wrappers over android.util.Log, each gated by a public flag that starts false until
 * something sets it. The two error methods check errorEnabled. Every other logging method, e
 * included, checks debugEnabled. verboseEnabled is only read by isVerboseEnabled and gates no
 * output.
 */
package xcrash.obf;

import android.util.Log;

public class LogUtil {

    public static boolean errorEnabled;
    public static boolean debugEnabled;
    public static boolean verboseEnabled;

    public static void d(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    /**
     * Despite the name, this overload writes at error level, with the throwable attached.
     */
    public static void d(String tag, String msg, Throwable tr) {
        if (debugEnabled) {
            Log.e(tag, msg, tr);
        }
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Writes at error level but is gated by debugEnabled, unlike error(), which checks
     * errorEnabled.
     */
    public static void e(String tag, String msg) {
        if (debugEnabled) {
            Log.e(tag, msg);
        }
    }

    public static boolean isErrorEnabled() {
        return errorEnabled;
    }

    public static void v(String tag, String msg) {
        if (debugEnabled) {
            Log.v(tag, msg);
        }
    }

    public static boolean isVerboseEnabled() {
        return verboseEnabled;
    }

    public static void w(String tag, String msg) {
        if (debugEnabled) {
            Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (errorEnabled) {
            Log.e(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (errorEnabled) {
            Log.e(tag, msg, tr);
        }
    }

    public static void warn(String tag, String msg) {
        if (debugEnabled) {
            Log.w(tag, msg);
        }
    }

    public static void notice(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tag, msg);
        }
    }
}
