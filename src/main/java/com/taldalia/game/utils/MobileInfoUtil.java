package com.taldalia.game.utils;

import android.content.Context;
import android.net.ConnectivityManager;

public class MobileInfoUtil {

    public static String getIMEI(Context context) {
        return SystemUtil.getIMEI(context, 0);
    }

    public static boolean getMobileDataState(Context context, Object[] args) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return (Boolean) manager.getClass().getMethod("getMobileDataEnabled").invoke(manager, args);
        } catch (Exception e) {
            return false;
        }
    }
}
