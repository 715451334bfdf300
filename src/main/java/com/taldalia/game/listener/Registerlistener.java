package com.taldalia.game.listener;

import com.taldalia.game.bean.RegisterInfo;

public interface Registerlistener {
    void onRegistersuccess(RegisterInfo registerInfo);
    void onRegisterFailed();
}
