package com.taldalia.game.utils.taskqueue;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.CouponBean;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.ui.activity.CouponActivity;

import java.util.HashMap;

/**
 * Asks the server for the coupon of the game after login and shows it in CouponActivity, which holds the queue until
 * notifyCouponUIClose; without a coupon the queue moves on at once.
 */
public class CouponShowTask implements LoginTask {
    private static Runnable sOnComplete;

    @Override
    public void execute(Runnable onComplete) {
        sOnComplete = onComplete;
        HashMap<String, String> params = new HashMap<>();
        params.put("token", LeLanConfig.login_token);
        params.put("project_id", LeLanSDK.getInstance().getCommonParameter().getProjectId());
        params.put("app_id", LeLanSDK.getInstance().getCommonParameter().getAppId());
        params.put("ts", String.valueOf(System.currentTimeMillis() / 1000L));
        AsynchronousOperationUtil.getCouponConfigs(params, (CouponBean coupon) -> {
            Activity activity = LeLanSDK.getInstance().getContext();
            if (coupon != null && coupon.getCode() == 0 && coupon.getData() != null && !TextUtils.isEmpty(coupon.getData().getImage_url())) {
                activity.startActivity(new Intent(activity, CouponActivity.class)
                        .putExtra("imageUrl", coupon.getData().getImage_url()).putExtra("jumpUrl", coupon.getData().getJump_url()));
            } else {
                notifyCouponUIClose();
            }
        });
    }

    public static void notifyCouponUIClose() {
        Runnable onComplete = sOnComplete;
        sOnComplete = null;
        if (onComplete != null) {
            onComplete.run();
        }
    }
}
