/*
 * Holds a settings response: an int code, a message and a Data object with per-channel status ints
 * next to matching app id, client id, client token and secret strings. Values are stored exactly
 * as set. Nothing here checks that a status and its id agree, or that an id is present when its
 * status is set.
 */
package com.taldalia.game.bean;

public class RhSettingConfigBean {

    private int code;
    private String message;
    /**
     * Null until setData is called; toString prints it as null in that case, through string
     * concatenation.
     */
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "RhSettingConfigBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Status fields are ints that default to 0 and string fields default to null, so an object
     * whose setters were never called reports 0 for every status.
     */
    public static class Data {

        private int ali_status;
        /**
         * Kept as a plain String like the other credential fields in this class; nothing here
         * encodes or decodes it.
         */
        private String le_lan_ali_secret;
        /**
         * Read and written only through getTaptap_update_status and setTaptap_update_status, whose
         * names drop the le_lan_ prefix, so the bean property name differs from this field name.
         */
        private int le_lan_taptap_update_status;

        private String le_lan_wechat_app_id;
        private String le_lan_qq_app_id;
        private String le_lan_taptap_client_id;
        private String le_lan_taptap_client_token;
        private int wechat_status;
        private int qq_status;
        private int taptap_status;

        public int getAli_status() {
            return ali_status;
        }

        public String getLe_lan_ali_secret() {
            return le_lan_ali_secret;
        }

        public String getLe_lan_qq_app_id() {
            return le_lan_qq_app_id;
        }

        public String getLe_lan_taptap_client_id() {
            return le_lan_taptap_client_id;
        }

        public String getLe_lan_taptap_client_token() {
            return le_lan_taptap_client_token;
        }

        public String getLe_lan_wechat_app_id() {
            return le_lan_wechat_app_id;
        }

        public int getQq_status() {
            return qq_status;
        }

        public int getTaptap_status() {
            return taptap_status;
        }

        /**
         * Returns le_lan_taptap_update_status under the shorter accessor name.
         */
        public int getTaptap_update_status() {
            return le_lan_taptap_update_status;
        }

        public int getWechat_status() {
            return wechat_status;
        }

        public void setAli_status(int ali_status) {
            this.ali_status = ali_status;
        }


        public void setLe_lan_ali_secret(String le_lan_ali_secret) {
            this.le_lan_ali_secret = le_lan_ali_secret;
        }

        public void setLe_lan_qq_app_id(String le_lan_qq_app_id) {
            this.le_lan_qq_app_id = le_lan_qq_app_id;
        }

        public void setLe_lan_taptap_client_id(String le_lan_taptap_client_id) {
            this.le_lan_taptap_client_id = le_lan_taptap_client_id;
        }

        public void setLe_lan_taptap_client_token(String le_lan_taptap_client_token) {
            this.le_lan_taptap_client_token = le_lan_taptap_client_token;
        }

        public void setLe_lan_wechat_app_id(String le_lan_wechat_app_id) {
            this.le_lan_wechat_app_id = le_lan_wechat_app_id;
        }

        public void setQq_status(int qq_status) {
            this.qq_status = qq_status;
        }

        public void setTaptap_status(int taptap_status) {
            this.taptap_status = taptap_status;
        }


        /**
         * Writes le_lan_taptap_update_status. Code that looks for a setter named
         * setLe_lan_taptap_update_status will not find one, because this method carries the
         * shorter name.
         */
        public void setTaptap_update_status(int taptap_update_status) {
            this.le_lan_taptap_update_status = taptap_update_status;
        }

        public void setWechat_status(int wechat_status) {
            this.wechat_status = wechat_status;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "wechat_status=" + wechat_status +
                    ", qq_status=" + qq_status +
                    ", ali_status=" + ali_status +
                    ", taptap_status=" + taptap_status +
                    ", taptap_update_status=" + le_lan_taptap_update_status +
                    le_lan_ali_secret +
                    "', le_lan_wechat_app_id='" + le_lan_wechat_app_id +
                    le_lan_qq_app_id +
                    "', le_lan_taptap_client_id='" + le_lan_taptap_client_id + '\'' +
                    ", le_lan_taptap_client_token='" + le_lan_taptap_client_token;
        }
    }
}
