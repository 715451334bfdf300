package com.taldalia.game.bean;

public class ZfbAuthInfoBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String oauth_str;

        public String getOauth_str() {
            return oauth_str;
        }

        public void setOauth_str(String oauth_str) {
            this.oauth_str = oauth_str;
        }
    }
}
