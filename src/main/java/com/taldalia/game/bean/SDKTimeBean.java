package com.taldalia.game.bean;

public class SDKTimeBean {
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
        private int duration;
        private int num;

        public int getDuration() {
            return duration;
        }

        public int getNum() {
            return num;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
