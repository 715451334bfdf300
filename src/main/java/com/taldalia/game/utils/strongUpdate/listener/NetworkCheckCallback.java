package com.taldalia.game.utils.strongUpdate.listener;

public interface NetworkCheckCallback {
    void onNetworkDisconnected();

    void onNetworkConnected();
}
