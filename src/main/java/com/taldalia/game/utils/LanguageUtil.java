package com.taldalia.game.utils;

import android.content.Context;

public class LanguageUtil {

    public static String showString(Context context, String name) {
        return context.getString(ResourceUtil.getStringId(context, name));
    }
}
