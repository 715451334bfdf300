/*
 * Callback interface with separate success and failure methods for a coupon preload.
 */
package com.taldalia.game.listener;

public interface CouponListener {
    void preloadSuccess();
    void preloadFail();
}
