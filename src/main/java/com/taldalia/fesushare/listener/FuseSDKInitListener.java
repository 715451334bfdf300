package com.taldalia.fesushare.listener;

import com.taldalia.fesushare.base.ShareConfigData;

public interface FuseSDKInitListener {
    void onSuccess(ShareConfigData data);
}
