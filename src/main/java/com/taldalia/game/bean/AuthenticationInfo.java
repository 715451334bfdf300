package com.taldalia.game.bean;

public class AuthenticationInfo {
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
        private String help_link;
        private boolean is_real;
        private int surplus_cnt;

        public int getAge() {
            return age;
        }

        public String getHelp_link() {
            return help_link;
        }

        public int getSurplus_cnt() {
            return surplus_cnt;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setHelp_link(String help_link) {
            this.help_link = help_link;
        }

        public void setIs_real(boolean is_real) {
            this.is_real = is_real;
        }

        public void setSurplus_cnt(int surplus_cnt) {
            this.surplus_cnt = surplus_cnt;
        }
    }
}
