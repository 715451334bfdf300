package com.taldalia.game.bean;

public class AppUpdateBean {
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

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private int update_status;
        private int update_type;
        private int notice_type;
        private int install_type;
        private int config_id;
        private String apk_url;
        private String content;
        private String target_version_name;
        private String title;
        private Config config;

        public int getUpdate_status() {
            return update_status;
        }

        public int getUpdate_type() {
            return update_type;
        }

        public int getNotice_type() {
            return notice_type;
        }

        public int getInstall_type() {
            return install_type;
        }

        public int getConfig_id() {
            return config_id;
        }

        public String getApk_url() {
            return apk_url;
        }

        public String getContent() {
            return content;
        }

        public String getTarget_version_name() {
            return target_version_name;
        }

        public String getTitle() {
            return title;
        }

        public Config getConfig() {
            return config;
        }

        public static class Config {
            private int is_wifi;
            private String memory;
            private String temperature;

            public int getIs_wifi() {
                return is_wifi;
            }

            public String getMemory() {
                return memory;
            }

            public String getTemperature() {
                return temperature;
            }
        }
    }
}
