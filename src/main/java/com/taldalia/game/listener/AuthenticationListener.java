package com.taldalia.game.listener;

import com.taldalia.game.bean.AuthenticationInfo;

public interface AuthenticationListener {
    void getauthenticationsuccess(AuthenticationInfo authenticationInfo);
    void getauthenticationerror();
}
