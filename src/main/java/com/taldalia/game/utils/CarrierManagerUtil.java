package com.taldalia.game.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class CarrierManagerUtil {

    public static String getCellularOperatorType(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getSimOperatorName();
        return name == null ? "" : name;
    }
}
