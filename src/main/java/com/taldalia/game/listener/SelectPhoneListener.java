package com.taldalia.game.listener;

public interface SelectPhoneListener {
    void getseletphonesuccess(int position);
}
