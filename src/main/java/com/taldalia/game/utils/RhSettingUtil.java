package com.taldalia.game.utils;

import android.content.Context;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.CommonParameter;
import com.taldalia.game.bean.RhSettingConfigBean;
import com.taldalia.game.listener.GetRhSettingConfigListener;
import com.taldalia.game.network.AsynchronousOperationUtil;

import java.util.HashMap;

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

    public void getRhSettingConfig(final Context context) {
        CommonParameter common = LeLanSDK.getInstance().getCommonParameter();
        HashMap<String, String> map = new HashMap<>();
        map.put("project_id", common.getProjectId());
        map.put("app_id", common.getAppId());
        map.put("sdk_ver", common.getSdkVer());
        map.put("channel_id", String.valueOf(Util.getChannelIdFromJSON(context)));
        AsynchronousOperationUtil.getRhSettingConfig(map, new GetRhSettingConfigListener() {
            @Override
            public void getRhSettingConfigSuc(RhSettingConfigBean result) {
                if (result != null && result.getCode() == 1) {
                    bean = result;
                    TapTapUtils.getInstance().init(context);
                }
            }
        });
    }
}
