package com.taldalia.game.bean;

public class ProtocolBean {
    private String type;
    private String url;
    private int version;

    public ProtocolBean(String type, String url, int version) {
        this.type = type;
        this.url = url;
        this.version = version;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return version;
    }
}
