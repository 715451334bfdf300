package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.LeLanPayParams;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.AllbackinfoListener;
import com.taldalia.game.network.AsynchronousOperationUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps each order the pay page announced and asks the server about it until it is paid or its retries are spent;
 * only a paid order reaches the game.
 */
public class CheckOrderUtils {
    private static final long RETRY_INTERVAL_MS = 2000L;
    private static CheckOrderUtils instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, LeLanPayParams> orders = new ConcurrentHashMap<>();

    public static synchronized CheckOrderUtils getInstance(Context context) {
        if (instance == null) {
            instance = new CheckOrderUtils();
        }
        return instance;
    }

    public void insertOrderCache(Activity activity, LeLanPayParams params) {
        if (orders.putIfAbsent(params.getOrderID(), params) == null) {
            query(params, params.getRetryTime());
        }
    }

    private void query(final LeLanPayParams params, final int triesLeft) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", params.getOrderID());
        map.put("token", LeLanConfig.login_token);
        AsynchronousOperationUtil.queryPayOrder(map, new AllbackinfoListener() {
            @Override
            public void allbackinfosuccess(Allbackinfo info) {
                if (info.getCode() == 0) {
                    orders.remove(params.getOrderID());
                    LeLanSDK.getInstance().payCallBack(params.getOrderID(), params.getPrice(), params.getProductId(), params.getProductName());
                } else {
                    allbackinfoerror();
                }
            }

            @Override
            public void allbackinfoerror() {
                if (triesLeft > 1) {
                    handler.postDelayed(() -> query(params, triesLeft - 1), RETRY_INTERVAL_MS);
                } else {
                    orders.remove(params.getOrderID());
                }
            }
        });
    }
}
