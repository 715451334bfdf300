package com.taldalia.game.listener;

public interface PermissionCallBack {
    void permissionRegisterSuccess(String... permission);
    void permissionRegisterError(String... permission);
}
