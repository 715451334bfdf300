package com.taldalia.game.listener;

import com.taldalia.game.bean.ActiveCodeStatusBean;

public interface CheckActiveCodeStatusListener {
    void checkActiveCodeStatusCallBack(ActiveCodeStatusBean activeCodeStatusBean);
}
