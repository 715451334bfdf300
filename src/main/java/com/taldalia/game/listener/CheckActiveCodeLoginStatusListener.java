package com.taldalia.game.listener;

import com.taldalia.game.bean.ActiveCodeLoginStatusBean;

public interface CheckActiveCodeLoginStatusListener {
    void checkActiveCodeLoginStatusCallBack(ActiveCodeLoginStatusBean bean);
}
