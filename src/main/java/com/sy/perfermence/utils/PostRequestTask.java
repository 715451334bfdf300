package com.sy.perfermence.utils;

import com.sy.perfermence.callback.ResultCallback;

import org.json.JSONObject;

import java.util.HashMap;

public class PostRequestTask implements Runnable {
    private final HttpManager httpManager;
    private final String url;
    private final HashMap<String, String> params;
    private final ResultCallback callback;

    public PostRequestTask(HttpManager httpManager, String url, HashMap<String, String> params, ResultCallback callback) {
        this.httpManager = httpManager;
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean ok;
        try {
            ok = new JSONObject(httpManager.post(url, params)).optInt("code", -1) == 0;
        } catch (Exception e) {
            LogUtil.log("PostRequestTask", url, e.toString());
            ok = false;
        }
        if (callback != null) {
            callback.callBack(ok);
        }
    }
}
