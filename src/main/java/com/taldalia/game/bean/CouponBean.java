package com.taldalia.game.bean;

public class CouponBean {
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

    public static class DataBean {
        private String image_url;
        private String jump_url;

        public String getImage_url() {
            return image_url;
        }

        public String getJump_url() {
            return jump_url;
        }
    }
}
