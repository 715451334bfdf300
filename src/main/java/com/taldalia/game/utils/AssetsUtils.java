package com.taldalia.game.utils;

import java.util.Map;

public class AssetsUtils {
    private static final AssetsUtils instance = new AssetsUtils();

    public static AssetsUtils getInstance() {
        return instance;
    }

    public String stringSplicing(Map<String, ?> params) {
        return StringUtils.getUrlParamsByMap(params);
    }
}
