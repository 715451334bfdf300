package com.taldalia.game.listener;

public interface RealNameListener {
    void isRealName(int code, int age);
}
