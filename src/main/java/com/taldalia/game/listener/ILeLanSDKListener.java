package com.taldalia.game.listener;

public interface ILeLanSDKListener {
    void onInitSuccess(int code, String msg);
    void onLoginSuccess(int code, String account, String ts, String token, String name, String exInfo);
    void onRegisterSuccess(int statusCode, String response, String extendCallback);
    void onRealNameSuccess(int code, String msg, int isAdult);
    void onBindPhoneSuccess(int code, String msg);
    void onSwitch();
    void onSwitchLoginSuccess(int code, String account, String ts, String token);
    void onPaySuccess(String orderId, int price, String productId, String productName);
    void onLogout(int code, String msg);
    void onResult(int code, String msg);
    void exit(int code, String msg);
}
