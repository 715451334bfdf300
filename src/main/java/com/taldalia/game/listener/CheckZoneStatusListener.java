package com.taldalia.game.listener;

public interface CheckZoneStatusListener {
    void checkZoneStatusSuccess();
    void checkZoneStatusFail(String message);
}
