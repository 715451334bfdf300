package com.taldalia.fesushare.listener;

public interface FuseShareListener {
    void onComplete(int code, Object data);

    void onError(int code, String msg);

    void onCancel(int code);

    void onWarning(int code);
}
