package com.taldalia.game.bean;

public class RealName {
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
        private int age;
        private String card_id;
        private String card_name;
        private boolean is_real;

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setCard_id(String card_id) {
            this.card_id = card_id;
        }

        public void setCard_name(String card_name) {
            this.card_name = card_name;
        }

        public void setIs_real(boolean is_real) {
            this.is_real = is_real;
        }
    }
}
