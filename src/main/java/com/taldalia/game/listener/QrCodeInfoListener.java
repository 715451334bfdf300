package com.taldalia.game.listener;

public interface QrCodeInfoListener {
}
