package com.taldalia.game.bean;

public class BindingBean {
    private String type;
    private Object code;

    public void setType(String type) {
        this.type = type;
    }

    public void setCode(Object code) {
        this.code = code;
    }
}
