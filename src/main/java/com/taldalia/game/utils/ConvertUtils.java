package com.taldalia.game.utils;

import android.content.res.Resources;

public class ConvertUtils {

    public static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
