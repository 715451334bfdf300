package com.taldalia.game.listener;

import com.taldalia.game.bean.QrCodeInfo;

public interface GetQrCodeInfoListener {
    void getQrCodeInfoSuccess(QrCodeInfo qrCodeInfo);
}
