package com.taldalia.game.utils;

import android.content.Context;

public class LayoutUtils {
    private static final LayoutUtils instance = new LayoutUtils();

    public static LayoutUtils getInstance() {
        return instance;
    }

    public String transGoldLayoutName(Context context, String name) {
        return name;
    }
}
