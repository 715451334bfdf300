package com.taldalia.game.listener;

import com.taldalia.game.bean.ZfbBindingBean;

public interface ZfbLoginBindingListener {
    void zfbLoginBindingCallback(ZfbBindingBean bean);
}
