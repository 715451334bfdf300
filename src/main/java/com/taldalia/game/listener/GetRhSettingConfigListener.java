package com.taldalia.game.listener;

import com.taldalia.game.bean.RhSettingConfigBean;

public interface GetRhSettingConfigListener {
    void getRhSettingConfigSuc(RhSettingConfigBean bean);
}
