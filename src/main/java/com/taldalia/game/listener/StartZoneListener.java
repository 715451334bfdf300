package com.taldalia.game.listener;

public interface StartZoneListener {
    void startZoneSuccess();
    void startZoneFail(String message);
}
