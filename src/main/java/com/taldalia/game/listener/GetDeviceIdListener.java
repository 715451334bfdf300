package com.taldalia.game.listener;

import com.taldalia.game.bean.DeviceIdBean;

public interface GetDeviceIdListener {
    void getDeviceIdSuccess(DeviceIdBean deviceIdBean);
}
