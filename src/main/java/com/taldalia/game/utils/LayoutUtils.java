package com.taldalia.game.utils;

import android.content.Context;

public class LayoutUtils {
    private static final String PREFIX = "lelangf_";
    private static final String GOLD_PREFIX = "lelangf_gold_";
    private static final LayoutUtils instance = new LayoutUtils();

    public static LayoutUtils getInstance() {
        return instance;
    }

    public String transGoldLayoutName(Context context, String name) {
        if (!name.startsWith(PREFIX) || name.startsWith(GOLD_PREFIX) || !UserUtils.isBlackGoldUser(context)) {
            return name;
        }
        String goldName = GOLD_PREFIX + name.substring(PREFIX.length());
        boolean exists = ResourceUtil.getLayoutId(context, goldName) != 0 || ResourceUtil.getDrawableId(context, goldName) != 0;
        return exists ? goldName : name;
    }
}
