package com.taldalia.game;

import android.content.Context;

import com.google.gson.Gson;
import com.taldalia.game.bean.AdParameter;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.Map;

/**
 * The data-report side of the SDK: keeps the server's device string that its reports carry, and
 * logs the game's data, its ad actions and its return to the login.
 */
public class IntegratedataSDK {
    private static final IntegratedataSDK INSTANCE = new IntegratedataSDK();

    public static IntegratedataSDK getInstance() {
        return INSTANCE;
    }

    public void setServerDevStr(String serverDevStr, Context context) {
        SharedPreferencesUtils.setParam(context, "integrate_server_dev_str", serverDevStr);
    }

    public void gameBack() {
        LeLanLog.d("integrate: game back to login");
    }

    public void reportGameData(Context context, Map<String, String> user, String data) {
        LeLanLog.d("integrate: game data " + data + " user " + user + " device " + SharedPreferencesUtils.getParam(context, "integrate_server_dev_str", ""));
    }

    public void actionReport(Context context, AdParameter parameter) {
        LeLanLog.d("integrate: action " + new Gson().toJson(parameter) + " device " + SharedPreferencesUtils.getParam(context, "integrate_server_dev_str", ""));
    }
}
