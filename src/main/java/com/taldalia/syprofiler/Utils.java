/*
 * Gives the profiler bridge a logger that can be switched on and a way to push JSON into the Cocos
 * JavaScript runtime. Logging stays off until showLog sets the shared flag; the flag is never
 * cleared again. sendMsgToCocos uses the activity cached by getAct.
 */
package com.taldalia.syprofiler;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class Utils {
    private static String _Tag = "Cocos";
    private static boolean _ShowLog;
    private static Cocos2dxActivity _Act;

    public static void error(String msg) {
        if (_ShowLog == false) {
            return;
        }

        Log.e(_Tag, msg);
    }

    public static Cocos2dxActivity getAct() {
        // Casts the Cocos context on first use and reuses the cached activity on later calls.
        if (_Act == null) {
            _Act = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        }
        return _Act;
    }

    public static void log(String msg) {
        if (_ShowLog == false) {
            return;
        }

        Log.d(_Tag, msg);
    }

    public static void sendMsgToCocos(JSONObject json) {
        log("sendMsgToCocos json : "+ json.toString());

        // escape backslashes before quotes so the JSON stays intact inside the JS string literal
        Utils.getAct().runOnGLThread(()-> {
            // Runs on the GL thread and passes the escaped JSON as one string argument to
            // cc["SYProfiler"].OnPlatformMsg.
            Cocos2dxJavascriptJavaBridge.evalString("cc[\"SYProfiler\"].OnPlatformMsg(\""+ json.toString().replace("\\", "\\\\").replace("\"", "\\\"") +"\")");
        });
    }

    public static void showLog() {
        _ShowLog = true;
    }

    public static void warring(String msg) {
        if (_ShowLog == false) {
            return;
        }

        Log.w(_Tag, msg);
    }
}
