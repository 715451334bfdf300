package com.taldalia.game.listener;

import com.taldalia.game.bean.TimeBean;

public interface GetTimeListInfoListener {
    void getTimeListInfoSuccess(TimeBean bean);
    void getTimeListInfoFail(String msg);
}
