/*
 * Holds the response to an update check: code, message and a DataBean with show and force markers
 * as ints, a download URL, update text, a version string and an md5 string. Nothing here compares
 * versions or checks the md5; the class only stores what is set.
 */
package com.taldalia.game.bean;

public class UpdateBean {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Builds the text of data through its own toString, so a null data prints as null.
        return "UpdateBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {
        /**
         * is_show and is_force are ints, not booleans; both read 0 when never set, and their
         * meaning is left to the reader.
         */
        private int is_show;
        private int is_force;
        private String cdn_url;
        private String update_content;
        private String sdk_version;

        public String getCdn_md5() {
            return cdn_md5;
        }
        /**
         * Declared after its getter, which Java allows; like the other strings it starts as null.
         */
        private String cdn_md5;


        public String getCdn_url() {
            return cdn_url;
        }

        public int getIs_force() {
            return is_force;
        }

        public int getIs_show() {
            return is_show;
        }

        public String getSdk_version() {
            return sdk_version;
        }

        public String getUpdate_content() {
            return update_content;
        }

        public void setCdn_md5(String cdn_md5) {
            this.cdn_md5 = cdn_md5;
        }

        public void setCdn_url(String cdn_url) {
            this.cdn_url = cdn_url;
        }

        public void setIs_force(int is_force) {
            this.is_force = is_force;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public void setSdk_version(String sdk_version) {
            this.sdk_version = sdk_version;
        }

        public void setUpdate_content(String update_content) {
            this.update_content = update_content;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "is_show=" + is_show +
                    ", is_force=" + is_force +
                    cdn_url + '\'' +
                    ", update_content='" + update_content + '\'' +
                    ", sdk_version='" + sdk_version +
                    cdn_md5;
        }
    }
}
