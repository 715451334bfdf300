package com.taldalia.fesushare.listener;

import com.taldalia.fesushare.base.ShareConfigData;

public interface NetWorkListener {
    void onSuccess(int requestCode, ShareConfigData response);

    void onFailed(int requestCode, String error);
}
