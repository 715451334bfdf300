package com.taldalia.game;

import android.content.Context;

import com.google.gson.Gson;
import com.taldalia.game.bean.AdParameter;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The data-report side of the SDK: keeps the server's device string that its reports carry, and
 * reports the game's data, its ad actions and its return to the login to the SDK's report endpoint.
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
        report(LeLanSDK.getInstance().getContext(), "game_back", new HashMap<>());
    }

    public void reportGameData(Context context, Map<String, String> user, String data) {
        Map<String, String> values = new HashMap<>(user);
        values.put("data", data);
        report(context, "game_data", values);
    }

    public void actionReport(Context context, AdParameter parameter) {
        Map<String, String> values = new HashMap<>();
        values.put("data", new Gson().toJson(parameter));
        report(context, "action", values);
    }

    private void report(Context context, String type, Map<String, String> values) {
        values.put("report_type", type);
        values.put("server_dev_str", (String) SharedPreferencesUtils.getParam(context, "integrate_server_dev_str", ""));
        AsynchronousOperationUtil.reportStepLog(values);
    }
}
