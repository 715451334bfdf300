package com.taldalia.game.bean;

public class SphereMsgStatusBean {
    private int code;
    private String message;
    private boolean show;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isShow() {
        return show;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
