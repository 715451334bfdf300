package com.taldalia.game.listener;

import com.taldalia.game.bean.SDKConfigInfo;

public interface SDKConfigListener {
    void onSdkConfigSuccess(SDKConfigInfo data);
}
