/*
 * Exposes the performance SDK to the Cocos game through static methods. Each method logs its call
 * and forwards it to the PerformanceDataManager singleton. Results travel back the other way: init
 * and insertGameInfo pass callbacks that build a small JSON message and hand it to
 * Utils.sendMsgToCocos for the script side. The only state held here is the shared _Cb callback.
 */
package com.taldalia.syprofiler;

import com.sy.perfermence.PerformanceDataManager;
import com.sy.perfermence.callback.Completion;
import com.sy.perfermence.callback.ResultCallback;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class SYProfiler {

    public static void beginTag(String tag) {
        Utils.log("beginTag : " + tag);
        PerformanceDataManager.getInstance().beginWithTag(tag);
    }

    public static void endTag(String tag) {
        Utils.log("endTag : " + tag);
        PerformanceDataManager.getInstance().endWithTag(tag);
    }

    public static void init(String appId, String deviceId, String gameVer) {
        Utils.log(String.format("init : appid : %s devideId : %s gameVer : %s", appId, deviceId, gameVer));

        // Passes the Cocos activity context and the three ids to the SDK; the completion status
        // and ts are wrapped as {"type":"init","status":...,"ts":...} and posted to the script
        // side whether init succeeded or not.
        PerformanceDataManager.getInstance().initConfig(Cocos2dxActivity.getContext(), appId, deviceId, gameVer, new Completion() {
            @Override
            public void callBack(boolean status, String ts, Object exception) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("type", "init");
                    json.put("status", status);
                    json.put("ts", ts);
                    Utils.sendMsgToCocos(json);
                    Utils.log("init callBack ： " + json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void insertGameInfo(String info) {
        Utils.log("insertGameInfo : " + info);

        // Uses the shared _Cb, so a failed insert reaches the script side as a message of type
        // "stop" with status false, and a successful one sends nothing.
        PerformanceDataManager.getInstance().insertGameInfo(info, _Cb);
    }

    public static void postNetworkLatency(int milliseconds) {
        Utils.log("postNetworkLatency : " + milliseconds);

        PerformanceDataManager.getInstance().postNetworkLatency(milliseconds);
    }

    public static void setExpand(String expand) {
        Utils.log("setExpand : " + expand);
        PerformanceDataManager.getInstance().setExpand(expand);
    }

    public static void setUserId(String userId) {
        Utils.log("setUserId : " + userId);
        PerformanceDataManager.getInstance().setUserId(userId);
    }

    /**
     * Logging is switched on before anything is logged, so the "showLog" line below is itself
     * printed, and the SDK's own debug output is enabled as well.
     */
    public static void showLog() {
        Utils.showLog();
        PerformanceDataManager.getInstance().setDebug(true);
        Utils.log("showLog");
    }

    public static void start() {
        Utils.log("start");
        PerformanceDataManager.getInstance().start();
    }

    public static void stop() {
        Utils.log("stop");
        PerformanceDataManager.getInstance().stop();
    }

    /**
     * Shared result callback. Although it is declared last, it is assigned during class
     * initialisation, so it is already set before any static method here can use it.
     */
    private static ResultCallback _Cb = new ResultCallback() {
        @Override
        public void callBack(boolean status) {
            // A successful result is silent; only a failure produces a message.
            if (status == true) {
                return;
            }

            try {
                JSONObject json = new JSONObject();
                json.put("type", "stop");
                json.put("status", false);
                Utils.sendMsgToCocos(json);
                Utils.log("ResultCallback");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
}
