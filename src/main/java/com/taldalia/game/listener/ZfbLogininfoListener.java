package com.taldalia.game.listener;

import com.taldalia.game.bean.ZfbAuthInfoBean;

public interface ZfbLogininfoListener {
    void zfbAuthinfoCallback(ZfbAuthInfoBean zfbAuthInfoBean);
}
