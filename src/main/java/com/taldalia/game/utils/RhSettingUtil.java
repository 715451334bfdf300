package com.taldalia.game.utils;

import com.taldalia.game.bean.RhSettingConfigBean;

/**
 * Holds the fusion login settings (WeChat, QQ, TapTap, Alipay) the server hands out; null until they are fetched.
 */
public class RhSettingUtil {
    private static final RhSettingUtil INSTANCE = new RhSettingUtil();
    private RhSettingConfigBean bean;

    public static RhSettingUtil getInstance() {
        return INSTANCE;
    }

    public RhSettingConfigBean getBean() {
        return bean;
    }
}
