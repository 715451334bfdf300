package com.taldalia.game.listener;

import com.taldalia.game.bean.RedActStatusBean;

public interface CheckRedActStatusListener {
    void checkRedActStatusCallBack(RedActStatusBean bean);
}
