package com.taldalia.game.bean;

public class DeviceIdBean {
    private int code;
    private String message;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class Data {
        private String server_dev_str;
        private String multi_simulator_id;

        public String getServer_dev_str() {
            return server_dev_str;
        }

        public String getMulti_simulator_id() {
            return multi_simulator_id;
        }
    }
}
