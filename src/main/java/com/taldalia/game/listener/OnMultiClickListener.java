/*
 * Base click listener that drops a quick repeat click on the same view and forwards every other
 * click to onMultiClick.
 */
package com.taldalia.game.listener;

import android.view.View;

import com.taldalia.game.utils.log.LeLanLog;

public abstract class OnMultiClickListener implements View.OnClickListener {
    //两次点击的时间差
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    //上次点击的时间
    private static long lastClickTime = 0;
    //上次点击的View Id
    private long lastButtonId = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        long timeDelta = currentTime - lastClickTime;
        // lastClickTime is static and shared by all instances, while lastButtonId belongs to each
        // instance. A dropped click updates neither, so of two clicks 600 and 1100 ms after an
        // accepted one, the first is dropped and the second runs.
        if (v.getId() == lastButtonId && lastClickTime > 0 && timeDelta < MIN_CLICK_DELAY_TIME) {
            LeLanLog.e("短时间内按钮多次触发");
        } else {
            lastClickTime = currentTime;
            lastButtonId = v.getId();
            onMultiClick(v);
        }

    }
    /**
     * onClick回调
     */
    public abstract void onMultiClick(View v);
}
