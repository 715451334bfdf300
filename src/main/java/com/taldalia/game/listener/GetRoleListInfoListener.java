package com.taldalia.game.listener;

import com.taldalia.game.bean.UserBean;

public interface GetRoleListInfoListener {
    void getRoleListInfoSuccess(UserBean bean);
    void getRoleListInfoFail(String msg);
}
