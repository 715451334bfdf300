package com.taldalia.game.listener;

public interface TouchListener {
    void gettouchlistenersuccess(Boolean hasSoftKeys);
}
