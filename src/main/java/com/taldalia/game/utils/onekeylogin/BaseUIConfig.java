package com.taldalia.game.utils.onekeylogin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * Base of the one-key login page configs: holds the host activity, the auth helper, the binding
 * mode, and the screen size for the page's orientation.
 */
public abstract class BaseUIConfig {
    protected final Activity mActivity;
    protected final Context mContext;
    protected final PhoneNumberAuthHelper mAuthHelper;
    protected final boolean showPhoneBinding;
    protected int mScreenWidthDp;
    protected int mScreenHeightDp;
    protected int pxScreenAllWidth;
    protected int pxScreenAllHeight;

    public BaseUIConfig(Activity activity, PhoneNumberAuthHelper authHelper, boolean showPhoneBinding) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        mAuthHelper = authHelper;
        this.showPhoneBinding = showPhoneBinding;
    }

    public abstract void configAuthPage();

    /**
     * Reads the whole screen in pixels and dp, turned to the page's orientation: the long side is
     * the width in landscape and the height in portrait; any other orientation keeps the current one.
     */
    protected void updateScreenSize(int authPageScreenOrientation) {
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        pxScreenAllWidth = metrics.widthPixels;
        pxScreenAllHeight = metrics.heightPixels;
        if (authPageScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            pxScreenAllWidth = longSide;
            pxScreenAllHeight = shortSide;
        } else if (authPageScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
            pxScreenAllWidth = shortSide;
            pxScreenAllHeight = longSide;
        }
        mScreenWidthDp = (int) (pxScreenAllWidth / metrics.density);
        mScreenHeightDp = (int) (pxScreenAllHeight / metrics.density);
    }
}
