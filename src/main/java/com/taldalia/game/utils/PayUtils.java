package com.taldalia.game.utils;

import android.content.Context;
import android.content.Intent;

import com.taldalia.game.bean.LeLanPayParams;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.net.LeLanProxy;
import com.taldalia.game.net.WebServerApi;
import com.taldalia.game.ui.activity.WebPayActivity;

import java.util.HashMap;

/**
 * Starts a payment: the signed pay page for the order, opened in WebPayActivity.
 */
public class PayUtils {
    private static final PayUtils INSTANCE = new PayUtils();

    public static PayUtils getInstance() {
        return INSTANCE;
    }

    public void pay(Context context, LeLanPayParams params) {
        isRealPay(context, params);
    }

    public void isRealPay(Context context, LeLanPayParams params) {
        HashMap<String, String> order = new HashMap<>();
        order.put("token", LeLanConfig.login_token);
        order.put("order_id", params.getOrderID());
        order.put("product_id", params.getProductId());
        order.put("product_name", params.getProductName());
        order.put("money", String.valueOf(params.getPrice()));
        order.put("role_id", params.getRoleId());
        order.put("server_id", params.getServerId());
        order.put("extension", params.getExtension());
        try {
            String url = WebServerApi.ACTION_PAY + "?" + LeLanProxy.getpayur(order);
            context.startActivity(new Intent(context, WebPayActivity.class).putExtra("leLanPayParams", params).putExtra("pay_url", url));
        } catch (Exception e) {
            ToastUtil.showInfo(context, e.getMessage());
        }
    }
}
