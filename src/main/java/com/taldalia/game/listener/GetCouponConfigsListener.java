/*
 * Callback interface through which getCouponConfigs hands a CouponBean to the implementer.
 */
package com.taldalia.game.listener;

import com.taldalia.game.bean.CouponBean;

public interface GetCouponConfigsListener {
    void getCouponConfigs(CouponBean couponBean);
}
