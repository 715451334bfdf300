package com.taldalia.game.listener;

import com.taldalia.game.bean.UserProtocolBean;

public interface UserProtocolListener {
    void getUserProtocolsuccess(UserProtocolBean userProtocolBean);
}
