package com.taldalia.game.utils;

import android.content.Context;
import android.content.Intent;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.LeLanPayParams;
import com.taldalia.game.bean.WebPayInit;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.AllbackinfoListener;
import com.taldalia.game.net.LeLanProxy;
import com.taldalia.game.net.WebServerApi;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.ui.activity.AdultPayHint;
import com.taldalia.game.ui.activity.RealNameTrip;
import com.taldalia.game.ui.activity.WebPayActivity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * Starts a payment: the init reply's real-name rule for pay, the server's minors' pay check, then the pay page of the
 * order in WebPayActivity.
 */
public class PayUtils {
    private static final PayUtils INSTANCE = new PayUtils();

    public static PayUtils getInstance() {
        return INSTANCE;
    }

    /** An unverified player is sent to real name first where auth_pay is "hard", or "medium" until he closed that step once. */
    public void pay(Context context, LeLanPayParams params) {
        String authPay = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthPay();
        if (!LeLanConfig.is_real && ("hard".equals(authPay) || "medium".equals(authPay) && !LeLanConfig.IS_MEDIUM_COLSE)) {
            context.startActivity(new Intent(context, RealNameTrip.class).putExtra("is_pay", true).putExtra("pay_payparams", params));
        } else {
            isRealPay(context, params);
        }
    }

    /** Pays as a verified player: the server's minors' check, then the pay settings and the pay page. */
    public void isRealPay(final Context context, final LeLanPayParams params) {
        HashMap<String, String> check = new HashMap<>();
        check.put("token", LeLanConfig.login_token);
        check.put("money", String.valueOf(params.getPrice()));
        AsynchronousOperationUtil.checkAdultPay(check, new AllbackinfoListener() {
            @Override
            public void allbackinfosuccess(Allbackinfo info) {
                if (info.getCode() == 0) {
                    openPayPage(context, params);
                } else {
                    context.startActivity(new Intent(context, AdultPayHint.class).putExtra("pay_msg", info.getMessage()));
                }
            }

            @Override
            public void allbackinfoerror() {
            }
        });
    }

    private void openPayPage(final Context context, final LeLanPayParams params) {
        final HashMap<String, String> order = new HashMap<>();
        order.put("token", LeLanConfig.login_token);
        order.put("order_id", params.getOrderID());
        order.put("product_id", params.getProductId());
        order.put("product_name", params.getProductName());
        order.put("money", String.valueOf(params.getPrice()));
        order.put("role_id", params.getRoleId());
        order.put("server_id", params.getServerId());
        order.put("extension", params.getExtension());
        AsynchronousOperationUtil.webpayinit(new HashMap<>(order), (WebPayInit init) -> {
            if (init == null || init.getCode() != 0) {
                ToastUtil.showInfo(context, init == null ? LanguageUtil.showString(context, "lelangf_server_exception") : init.getMessage());
                return;
            }
            try {
                String url = WebServerApi.ACTION_PAY + "?" + LeLanProxy.getpayur(order);
                context.startActivity(new Intent(context, WebPayActivity.class).putExtra("leLanPayParams", params).putExtra("pay_url", url));
            } catch (UnsupportedEncodingException e) {
                ToastUtil.showInfo(context, e.getMessage());
            }
        });
    }
}
