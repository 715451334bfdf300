package com.taldalia.game.listener;

import com.taldalia.game.bean.NumberVerifyInfo;

public interface NumberVerifyListener {
    void onGetNumberVerifyCodeSuccess(NumberVerifyInfo verifyInfo);
}
